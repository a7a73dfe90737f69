/*
 * Shows direct video on a full-screen canvas, framed by a double green border that paint draws.
 */
package core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;
import javax.microedition.media.control.VideoControl;

public final class VideoCanvas extends Canvas
{
    public VideoCanvas(VideoControl videoControl)
    {
        int width = getWidth();
        int height = getHeight();

        videoControl.initDisplayMode(videoControl.USE_DIRECT_VIDEO, this);

        try
        {
            videoControl.setDisplayLocation(2, 2);
            // A 240x320 canvas places the video at (2,2) with size 236x296; if the control rejects
            // this, the MediaException is ignored.
            videoControl.setDisplaySize(width-4, height-24);
        }

        catch (MediaException me)
        {
        }

        videoControl.setVisible(true);
    }

    public final void paint(Graphics g)
    {
        int width = getWidth();
        int height = getHeight();

        g.setColor(0x0000ff00);
        g.drawRect(0, 0, width-1, height-1);
        g.drawRect(1, 1, width-3, height-3);
    }
}

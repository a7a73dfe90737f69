// Stand-in for the phone's camera (MMAPI capture) in MicroEmulator: the Player that
// Manager.createPlayer("capture://video") returns, and its VideoControl. Each snapshot is a
// generated PNG picture (a sun that moves with every shot).
package javax.microedition.media;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.media.control.VideoControl;

final class CapturePlayer implements Player, VideoControl {
    private static int shots = 0;
    private int state = UNREALIZED;

    public void realize() { state = REALIZED; }
    public void prefetch() { state = PREFETCHED; }
    public void start() { state = STARTED; }
    public void stop() { state = PREFETCHED; }
    public void deallocate() { state = REALIZED; }
    public void close() { state = CLOSED; }
    public long setMediaTime(long now) { return 0; }
    public long getMediaTime() { return TIME_UNKNOWN; }
    public int getState() { return state; }
    public long getDuration() { return TIME_UNKNOWN; }
    public String getContentType() { return "video"; }
    public void setLoopCount(int count) { }
    public void addPlayerListener(PlayerListener listener) { }
    public void removePlayerListener(PlayerListener listener) { }

    public Control[] getControls() {
        return new Control[] { this };
    }

    /** "VideoControl" or its full name; no other controls. */
    public Control getControl(String type) {
        return type.endsWith("VideoControl") ? this : null;
    }

    /** GUI primitive: an ImageItem with a preview; direct video (on a Canvas): null. */
    public Object initDisplayMode(int mode, Object arg) {
        if (mode != USE_GUI_PRIMITIVE) {
            return null;
        }
        byte[] png = picture();
        return new ImageItem(null, Image.createImage(png, 0, png.length), ImageItem.LAYOUT_CENTER, "Camera");
    }

    public void setDisplayLocation(int x, int y) { }
    public void setDisplaySize(int width, int height) { }
    public void setVisible(boolean visible) { }

    /** PNG bytes whatever the type asked for. */
    public byte[] getSnapshot(String imageType) throws MediaException {
        return picture();
    }

    private static synchronized byte[] picture() {
        int n = shots++;
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x87CEEB));
        g.fillRect(0, 0, 160, 80);
        g.setColor(new Color(0x3C9A3C));
        g.fillRect(0, 80, 160, 40);
        g.setColor(Color.YELLOW);
        g.fillOval(10 + (n * 23) % 120, 12, 24, 24);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e.toString());
        }
        return out.toByteArray();
    }
}

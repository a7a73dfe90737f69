/*
 * Represents a drawable item whose position, and optionally rotation, scale, alpha and colour, are
 * driven by Motion objects. Its picture is either one Frame or a sprite sheet cut into equal
 * frames. Both factories give x and y linear motions with the same start and end value. advance
 * steps every motion present, and getFrame uses the x motion's time as the clock that picks the
 * animation frame. An image can be given directly or loaded by name from an ImageSource, and
 * setFrames makes the next getFrame cut the sheet again.
 */
package unnamed;

public final class Sprite {
    private String imageName;
    private ImageSource imageSource;
    /**
     * Null while a source-backed sprite is not loaded; on a device it is dropped again after
     * slicing.
     */
    Frame image;
    private Frame[] frames;
    private int frameWidth;
    private int frameHeight;
    /**
     * -1 means one still image; setFrames with a delay of 0 or more turns frame animation on.
     */
    private int frameDelay = -1;
    /**
     * Starts true; setFrames clears it so the next getFrame cuts the sheet.
     */
    private boolean framesBuilt = true;

    /**
     * Both layer and priority default to -1 and are only stored here.
     */
    private int layer = -1;

    private int priority = -1;
    /**
     * x and y are set by both factories and are never null, since createMotion throws rather than
     * returning null. Rotation, scale, alpha and colour stay null until their setters run.
     */
    Motion xMotion;
    Motion yMotion;
    Motion rotationMotion;
    Motion scaleMotion;
    Motion alphaMotion;
    Motion colorMotion;

    private Sprite() {
    }

    public static Sprite fromImage(Frame image, int x, int y) {
        Sprite s = new Sprite();
        s.image = image;
        // The x motion's time is also the animation clock in getFrame, so every sprite needs one.
        s.xMotion = Motion.createLinear(x, x, 1);
        s.xMotion.setDuration(0x7fffffffffffffffL);
        s.yMotion = Motion.createLinear(y, y, 1);
        s.yMotion.setDuration(0x7fffffffffffffffL);
        return s;
    }

    /**
     * Only records size and delay. The cutting happens in getFrame, which reloads the image
     * through the source if it was dropped.
     */
    public final void setFrames(int width, int height, int delay) {
        this.frameWidth = width;
        this.frameHeight = height;
        this.frameDelay = delay;
        this.framesBuilt = false;
    }

    public static Sprite fromSource(String name, ImageSource source, int x, int y) {
        Sprite s = new Sprite();
        s.imageName = name;
        s.imageSource = source;
        s.xMotion = Motion.createLinear(x, x, 1);
        s.xMotion.setDuration(0x7fffffffffffffffL);
        s.yMotion = Motion.createLinear(y, y, 1);
        s.yMotion.setDuration(0x7fffffffffffffffL);
        return s;
    }

    final Frame getFrame() {
        int i;
        int j;
        // Loads the image on first use, and again when frames must be cut after a device dropped
        // it; off a device the source is dropped once loaded. It returns null while the image is
        // unavailable, and the next call tries again.
        if (this.image == null && this.imageSource != null && (this.frames == null || !this.framesBuilt)) {
            this.image = this.imageSource.getImage(this.imageName);
            if (this.image == null) {
                return null;
            }
            if (System.getProperty("microedition.platform") == null) {
                this.imageSource = null;
            }
        }
        if (this.frameDelay > -1) {
            if (!this.framesBuilt) {
                // Whole frames only, (W/fw)*(H/fh). A 96x64 sheet with 32x32 frames gives 3*2 = 6
                // frames, a 96x48 one 3*1 = 3. A zero frame width throws.
                this.frames = new Frame[(this.image.getWidth() / this.frameWidth) * (this.image.getHeight() / this.frameHeight)];
                // Frames are cut left to right, moving down a row when another frame would not fit
                // across. Any leftover right or bottom strip is skipped.
                int x = 0;
                int y = 0;
                for (j = 0; j < this.frames.length; j++) {
                    this.frames[j] = this.image.subImage(x, y, this.frameWidth, this.frameHeight, true);
                    x += this.frameWidth;
                    if (x + this.frameWidth > this.image.getWidth()) {
                        x = 0;
                        y += this.frameHeight;
                    }
                }
                this.framesBuilt = true;
                // on a device the full image is dropped once the frames are cut
                if (System.getProperty("microedition.platform") != null && this.imageSource != null) {
                    // Only while the source is kept, so a later setFrames loads it again to slice.
                    this.image = null;
                }
            }
            // The index is elapsed time divided by the delay, wrapped by the frame count: delay
            // 100 with 6 frames gives frame 0 at 1250 ms and frame 1 at 1350 ms. A delay of 0 is
            // treated as 1, and the clamp keeps a negative time from indexing below 0.
            long millis = this.xMotion.getTime();
            j = Math.max(1, this.frames.length);
            i = (int) ((millis / ((long) Math.max(1, this.frameDelay))) % ((long) j));
            return this.frames[Math.min(Math.max(0, i), j - 1)];
        }
        return this.image;
    }

    /**
     * Optional motions may be null and are then skipped, while x and y are updated directly in
     * advance.
     */
    private static void applyMotion(Motion m, int millis) {
        if (m != null) {
            m.update(millis);
        }
    }

    final void advance(int millis) {
        this.xMotion.update(millis);
        this.yMotion.update(millis);
        applyMotion(this.rotationMotion, millis);
        applyMotion(this.scaleMotion, millis);
        applyMotion(this.alphaMotion, millis);
        applyMotion(this.colorMotion, millis);
    }

    public final void setXMotion(int type, int duration, int end, int begin, int current) {
        this.xMotion = createMotion(type, duration, end, begin, current);
    }

    public final void setYMotion(int type, int duration, int end, int begin, int current) {
        this.yMotion = createMotion(type, duration, end, begin, current);
    }

    public final void setRotationMotion(int type, int duration, int end, int begin, int current) {
        this.rotationMotion = createMotion(type, duration, end, begin, current);
    }

    public final void setColorMotion(int type, int duration, int end, int begin, int current) {
        this.colorMotion = createMotion(type, duration, end, begin, current);
    }

    public final void setScaleMotion(int type, int duration, int end, int begin, int current) {
        this.scaleMotion = createMotion(type, duration, end, begin, current);
    }

    public final void setAlphaMotion(int type, int duration, int end, int begin, int current) {
        this.alphaMotion = createMotion(type, duration, end, begin, current);
    }

    /**
     * Type 1 is linear and type 2 decelerated; any other type throws IllegalArgumentException. The
     * factory receives begin, current and duration+end, and its duration is then set to duration
     * alone. Type 1 with duration 500, end 100, begin 10 and current 50 calls createLinear(10, 50,
     * 600), then setDuration(500).
     */
    private static Motion createMotion(int type, int duration, int end, int begin, int current) {
        Motion m;
        switch (type) {
            case 1:
                m = Motion.createLinear(begin, current, duration + end);
                break;
            case 2:
                m = Motion.createDecelerated(begin, current, duration + end);
                break;
            default:
                throw new IllegalArgumentException("Motion type: " + type);
        }
        m.setDuration((long) duration);
        return m;
    }

    public final int getLayer() {
        return this.layer;
    }

    public final void setLayer(int layer) {
        this.layer = layer;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }
}

// Stand-in for the phone's camera (MMAPI capture) in MicroEmulator: replaces MicroEmulator's
// Manager (whose createPlayer(String) returns null). Its other public members keep their
// signatures (PCTonePlayer links to playTone) but do nothing.
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public final class Manager {
    public static final String TONE_DEVICE_LOCATOR = "device://tone";

    public static String[] getSupportedContentTypes(String protocol) {
        return new String[0];
    }

    public static String[] getSupportedProtocols(String contentType) {
        return new String[0];
    }

    /** "capture://video" gives the camera; nothing else is supported. */
    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (locator != null && locator.startsWith("capture://video")) {
            return new CapturePlayer();
        }
        throw new MediaException("Unsupported locator: " + locator);
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        throw new MediaException("Unsupported content type: " + type);
    }

    public static void playTone(int note, int duration, int volume) throws MediaException {
        // No sound.
    }
}

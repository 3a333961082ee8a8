// Stand-in for the bravobit FFmpeg Android library (nl.bravobit.ffmpeg), not the library itself: it runs
// the system's ffmpeg/ffprobe (found on PATH) with the given arguments.
// FFprobe: one instance per app; runs ffprobe (see BinaryRunner).
package nl.bravobit.ffmpeg;

import android.content.Context;

public class FFprobe {
    private static FFprobe instance;
    private final BinaryRunner runner = new BinaryRunner("ffprobe");

    private FFprobe() {
    }

    /**
     * Ignores context; the library locates ffprobe through it.
     */
    public static synchronized FFprobe getInstance(Context context) {
        if (instance == null) {
            instance = new FFprobe();
        }
        return instance;
    }

    /** Whether ffprobe runs here ("ffprobe -version" exits 0). */
    public boolean isSupported() {
        return runner.isSupported();
    }

    public FFtask execute(String[] cmd, ExecuteBinaryResponseHandler handler) {
        return runner.execute(cmd, handler);
    }
}

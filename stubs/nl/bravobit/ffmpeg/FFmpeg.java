// Stand-in for the bravobit FFmpeg Android library (nl.bravobit.ffmpeg), not the library itself: it runs
// the system's ffmpeg/ffprobe (found on PATH) with the given arguments.
// FFmpeg: one instance per app; runs ffmpeg (see BinaryRunner).
package nl.bravobit.ffmpeg;

import android.content.Context;

public class FFmpeg {
    private static FFmpeg instance;
    private final BinaryRunner runner = new BinaryRunner("ffmpeg");

    private FFmpeg() {
    }

    /**
     * Ignores context; the library uses it to find its binary.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Whether ffmpeg runs here ("ffmpeg -version" exits 0). */
    public boolean isSupported() {
        return runner.isSupported();
    }

    public FFtask execute(String[] cmd, ExecuteBinaryResponseHandler handler) {
        return runner.execute(cmd, handler);
    }

    /** Kills the given run, or every run of this instance when task is null. */
    public void killRunningProcesses(FFtask task) {
        runner.killRunningProcesses(task);
    }
}

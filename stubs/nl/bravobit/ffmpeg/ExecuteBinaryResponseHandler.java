// Stand-in for the bravobit FFmpeg Android library (nl.bravobit.ffmpeg), not the library itself: it runs
// the system's ffmpeg/ffprobe (found on PATH) with the given arguments.
// ExecuteBinaryResponseHandler: the callbacks of one run, all on the main thread; no-ops to override.
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}

// Stand-in for the bravobit FFmpeg Android library (nl.bravobit.ffmpeg), not the library itself: it runs
// the system's ffmpeg/ffprobe (found on PATH) with the given arguments.
// FFtask: the handle of one run, which can be killed.
package nl.bravobit.ffmpeg;

public interface FFtask {
    void killRunningProcess();
}

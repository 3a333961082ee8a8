// Stand-in for the bravobit FFmpeg Android library (nl.bravobit.ffmpeg), not the library itself: it runs
// the system's ffmpeg/ffprobe (found on PATH) with the given arguments.
// BinaryRunner: runs one binary off the main thread; every output line (stdout and stderr merged,
// split at LF and CR) goes to onProgress, then onSuccess (exit 0) or onFailure, then onFinish, all
// posted to the main looper.
package nl.bravobit.ffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class BinaryRunner {
    private final String binary;
    private final Set<Task> running = ConcurrentHashMap.newKeySet();
    private Boolean supported;

    BinaryRunner(String binary) {
        this.binary = binary;
    }

    /**
     * Runs the binary on PATH with -version and caches the answer, false after an IOException,
     * unlike the library, which checks the device CPU architecture and its own bundled binary.
     */
    synchronized boolean isSupported() {
        if (supported == null) {
            try {
                Process p = new ProcessBuilder(binary, "-version").redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                supported = p.waitFor() == 0;
            } catch (IOException e) {
                supported = false;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return supported;
    }

    /**
     * An empty args array is not rejected here and runs the bare binary, unlike the library, which
     * throws IllegalArgumentException for an empty command.
     */
    FFtask execute(String[] args, ExecuteBinaryResponseHandler handler) {
        List<String> command = new ArrayList<>();
        command.add(binary);
        for (String arg : args) {
            command.add(arg);
        }
        Task task = new Task(command, handler, new Handler(Looper.getMainLooper()));
        task.main.post(handler::onStart);
        running.add(task);
        new Thread(task, binary).start();
        return task;
    }

    void killRunningProcesses(FFtask task) {
        if (task != null) {
            task.killRunningProcess();
            return;
        }
        for (Task t : running) {
            t.killRunningProcess();
        }
    }

    private class Task implements FFtask, Runnable {
        private final List<String> command;
        private final ExecuteBinaryResponseHandler handler;
        private final Handler main;
        private volatile Process process;
        private volatile boolean killed;

        Task(List<String> command, ExecuteBinaryResponseHandler handler, Handler main) {
            this.command = command;
            this.handler = handler;
            this.main = main;
        }

        @Override
        public void run() {
            StringBuilder output = new StringBuilder();
            boolean success = false;
            try {
                process = new ProcessBuilder(command).redirectErrorStream(true).start();
                if (killed) {
                    process.destroy();
                }
                // Nothing is typed: a question on stdin (e.g. overwrite?) reads end of input.
                process.getOutputStream().close();
                Reader in = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8);
                StringBuilder line = new StringBuilder();
                int c;
                int previous = -1;
                while ((c = in.read()) != -1) {
                    if (c == '\n' || c == '\r') {
                        if (!(c == '\n' && previous == '\r')) {
                            progress(line.toString(), output);
                        }
                        line.setLength(0);
                    } else {
                        line.append((char) c);
                    }
                    previous = c;
                }
                if (line.length() > 0) {
                    progress(line.toString(), output);
                }
                success = process.waitFor() == 0;
            } catch (IOException | InterruptedException e) {
                output.append(e.getMessage());
            } finally {
                running.remove(this);
            }
            final String all = output.toString();
            final boolean ok = success;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (ok) {
                        handler.onSuccess(all);
                    } else {
                        handler.onFailure(all);
                    }
                    handler.onFinish();
                }
            });
        }

        private void progress(final String line, StringBuilder output) {
            output.append(line).append('\n');
            main.post(new Runnable() {
                @Override
                public void run() {
                    handler.onProgress(line);
                }
            });
        }

        @Override
        public void killRunningProcess() {
            killed = true;
            Process p = process;
            if (p != null) {
                p.destroy();
            }
        }
    }
}

package io.microshow.rxffmpeg;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for RxFFmpeg's runner (the library is not served by the registry). It hands each
 * command to Debian's {@code ffmpeg} program and reports to the listener on the calling thread:
 * {@code onProgress} while ffmpeg works, then {@code onFinish}, or {@code onError} with ffmpeg's
 * last message. Like the callers expect, {@code runCommand} returns only when ffmpeg is done.
 */
public final class RxFFmpegInvoke {
    private static final String TAG = "RxFFmpegInvoke";
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+)\\.(\\d+)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+)\\.(\\d+)");
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    private boolean debug;

    private RxFFmpegInvoke() {
    }

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** With debug on, every line that ffmpeg prints goes to the log. */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void runCommand(String[] command, IFFmpegListener listener) {
        List<String> args = new ArrayList<>(Arrays.asList(command));
        if (args.isEmpty() || !args.get(0).equals("ffmpeg")) args.add(0, "ffmpeg");
        // No one can answer ffmpeg's questions here: it reads no input and overwrites the output.
        args.addAll(1, Arrays.asList("-nostdin", "-y"));
        String lastLine = "";
        long durationMs = 0;
        Process process = null;
        try {
            process = new ProcessBuilder(args).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (debug) Log.d(TAG, line);
                    if (!line.trim().isEmpty()) lastLine = line.trim();
                    Matcher duration = DURATION.matcher(line);
                    if (durationMs == 0 && duration.find()) durationMs = millis(duration);
                    Matcher time = TIME.matcher(line);
                    if (time.find() && listener != null) {
                        long timeMs = millis(time);
                        int percent = durationMs > 0 ? (int) Math.min(100, timeMs * 100 / durationMs) : 0;
                        listener.onProgress(percent, timeMs);
                    }
                }
            }
            int exit = process.waitFor();
            if (listener == null) return;
            if (exit == 0) listener.onFinish();
            else listener.onError(lastLine.isEmpty() ? "ffmpeg exited with " + exit : lastLine);
        } catch (IOException e) {
            if (listener != null) listener.onError(String.valueOf(e.getMessage()));
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            if (listener != null) listener.onCancel();
        }
    }

    private static long millis(Matcher m) {
        String fraction = (m.group(4) + "00").substring(0, 3);
        return ((Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 60
                + Long.parseLong(m.group(3))) * 1000 + Long.parseLong(fraction);
    }

    /** What a command reports back. */
    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }
}

package io.microshow.rxffmpeg;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RxFFmpeg's command builder (the library is not served by the registry): collects
 * the arguments of one ffmpeg command in order.
 */
public class RxFFmpegCommandList {
    private final List<String> arguments = new ArrayList<>();

    public RxFFmpegCommandList append(String argument) {
        arguments.add(argument);
        return this;
    }

    public String[] build() {
        return arguments.toArray(new String[0]);
    }
}

package com.tang.viewrecorder

/**
 * Times the current recording: when its play started and how long it ran, both in milliseconds.
 */
object ImageVideoConverter {
    /**
     * Process-wide values; nothing here resets them between recordings.
     */
    var startPlayTime: Long = 0
    var totalTime: Long = 0
}

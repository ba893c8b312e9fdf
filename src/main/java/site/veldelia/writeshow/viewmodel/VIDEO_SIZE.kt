/*
 * Enumerates six video size options, SIZE_9_16 through SIZE_FULL, in fixed ordinal order.
 */
package site.veldelia.writeshow.viewmodel

enum class VIDEO_SIZE {
    SIZE_9_16, SIZE_16_9, SIZE_1_1, SIZE_3_4, SIZE_4_3, SIZE_FULL
}

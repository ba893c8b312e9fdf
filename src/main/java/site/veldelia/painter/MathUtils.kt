/*
 * Maps a pen value to an alpha between 0 and 255, and compares floats after rounding them to one
 * decimal.
 */
package site.veldelia.painter

import java.math.BigDecimal
import java.util.Locale
import kotlin.math.exp

val ALPHA_IN_1000 = arrayOf(
    0x00, 0x04, 0x08, 0x0c, 0x10, 0x15, 0x1a, 0x1f,
    0x24, 0x29, 0x2f, 0x35, 0x3b, 0x41, 0x47, 0x4e,
    0x55, 0x5c, 0x63, 0x6a, 0x72, 0x7c, 0x8a, 0x9a,
    0xac, 0xc0, 0xd6, 0xec, 0xff
)

fun getAlpha(x: Float): Double {
    if (x <= 0)
        return 0.0
    if (x >= 28)
        return 255.0
    if (x >= 19) {
        val y1 = 255.0 * 9 / 9
        val y2 = y1 + (255 - y1) / 9 * (x - 19)
        return y2.coerceAtLeast(0.01)
    } else {
        // Below 19, alpha follows 255·(1−e^(−40x/1150)), so x = 10 gives about 75.
        return ((1 - exp((-40 * x / 1150).toDouble())) * 255.0).coerceAtLeast(0.01)
    }
}

fun safeIsEquals(a: Float, b: Float): Boolean {
    // Locale.ROOT keeps a dot as the decimal separator so BigDecimal can parse the text; for
    // example, 1.04 and 0.96 both become "1.0" and compare equal.
    return BigDecimal(String.format(Locale.ROOT, "%.1f", a)) == BigDecimal(String.format(Locale.ROOT, "%.1f", b))
}

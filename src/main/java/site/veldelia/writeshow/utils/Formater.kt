/*
 * Rounds to one decimal and drops a trailing ".0", so 3.14 gives "3.1" and 2.0 gives "2".
 */
package site.veldelia.writeshow.utils

fun formatNumber(num: Double): String {
    var result = String.format("%.1f", num) // 格式化为一位小数
    if (result.endsWith(".0")) {
        result = result.substring(0, result.length - 2) // 去掉小数点后多余的零
    }
    return result
}

package site.veldelia.painter

import android.graphics.Matrix

/**
 * Reads the x and y scale factors of a matrix, used to map touch coordinates from view space
 * into data space.
 */
object MatrixUtil {
    @JvmStatic
    fun getRealX(matrix: Matrix): Float = getValue(matrix, Matrix.MSCALE_X)

    @JvmStatic
    fun getRealY(matrix: Matrix): Float = getValue(matrix, Matrix.MSCALE_Y)

    /**
     * Allocates the nine-value array on every call. MSCALE_X and MSCALE_Y hold the bare scale only
     * while the matrix has no rotation.
     */
    private fun getValue(matrix: Matrix, index: Int): Float {
        val values = FloatArray(9)
        matrix.getValues(values)
        return values[index]
    }
}

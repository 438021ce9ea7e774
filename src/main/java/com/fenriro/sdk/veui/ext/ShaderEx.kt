/*
 * Rotates the shader about its origin by replacing its local matrix in place.
 */
package com.fenriro.sdk.veui.ext

import android.graphics.Matrix
import android.graphics.Shader

fun Shader.withRotation(degrees: Float): Shader {
    val matrix = Matrix()
    matrix.setRotate(degrees)
    setLocalMatrix(matrix)
    return this
}

/*
 * Shorthand over GLU and Matrix calls; setIdentity overwrites the first 16 floats of m, so m needs
 * at least 16.
 */
package opengl.egl

import android.opengl.GLU
import android.opengl.Matrix

fun errorString(errorCode: Int): String = GLU.gluErrorString(errorCode)
fun Int.toHex(): String = Integer.toHexString(this)

fun copyMatrix(src: FloatArray) = src.clone()
fun setIdentity(m: FloatArray) = Matrix.setIdentityM(m, 0)

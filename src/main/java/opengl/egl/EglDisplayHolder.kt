/*
 * Wraps a nullable EGLDisplay so holders compare and hash by the wrapped display; two holders of
 * null are equal and both hash to 0.
 */
package opengl.egl

import android.opengl.EGLDisplay

import apkmanager.stringen.v1.StringTable

class EglDisplayHolder(val display: EGLDisplay?)
{
    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is EglDisplayHolder) return false

        if (display != other.display) return false

        return true
    }

    override fun hashCode(): Int
    {
        return display.hashCode() ?: 0
    }

    override fun toString(): String
    {
        return StringTable._se_v1("").intern() + display + ""
    }
}

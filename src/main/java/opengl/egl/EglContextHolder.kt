/*
 * Wraps a nullable EGLContext so holders compare and hash by the wrapped context; two holders of
 * null are equal and both hash to 0.
 */
package opengl.egl

import android.opengl.EGLContext

import apkmanager.stringen.v1.StringTable

class EglContextHolder(val context: EGLContext?)
{
    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is EglContextHolder) return false

        if (context != other.context) return false

        return true
    }

    override fun hashCode(): Int
    {
        return context.hashCode() ?: 0
    }

    override fun toString(): String
    {
        return StringTable._se_v1("").intern() + context + ""
    }
}

/*
 * Wraps a nullable EGLSurface so holders compare and hash by the wrapped surface; two holders of
 * null are equal and both hash to 0.
 */
package opengl.egl

import android.opengl.EGLSurface

import apkmanager.stringen.v1.StringTable

class EglSurfaceHolder(val surface: EGLSurface?)
{
    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is EglSurfaceHolder) return false

        if (surface != other.surface) return false

        return true
    }

    override fun hashCode(): Int
    {
        return surface.hashCode() ?: 0
    }

    override fun toString(): String
    {
        return StringTable._se_v1("").intern() + surface + ""
    }
}

/*
 * Wraps an EGLConfig so that holders compare and hash by the wrapped config's own equals and
 * hashCode, which keeps the two consistent for hashed collections.
 */
package opengl.egl

import android.opengl.EGLConfig

import apkmanager.stringen.v1.StringTable

class EglConfigHolder(val config: EGLConfig)
{
    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is EglConfigHolder) return false

        if (config != other.config) return false

        return true
    }

    override fun hashCode(): Int
    {
        return (config as Any).hashCode()
    }

    override fun toString(): String
    {
        return StringTable._se_v1("").intern() + config + ""
    }
}

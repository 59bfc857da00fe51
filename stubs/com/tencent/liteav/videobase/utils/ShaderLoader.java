/*
 * Stand-in for the LiteAV SDK's shader source holder (not served): keeps the two sources and compiles one shader,
 * answering 0 when it does not compile.
 */
package com.tencent.liteav.videobase.utils;

import android.opengl.GLES20;

public class ShaderLoader {
    public final String vertexSource;
    public final String fragmentSource;

    public ShaderLoader(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }

    public static int compile(String source, int type) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}

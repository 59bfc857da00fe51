/*
 * Stand-in for the LiteAV SDK's YUV program base (not served): keeps its shader sources, colour range and space, and
 * builds its GL program when the first frame is bound.
 */
package com.tencent.liteav.videobase.yuv;

import android.opengl.GLES20;

import com.tencent.liteav.videobase.base.GLConstants;
import com.tencent.liteav.videobase.frame.VideoFrame;
import com.tencent.liteav.videobase.utils.ShaderLoader;

public abstract class BaseYuvProgram {
    protected final String vertexSource;
    protected final String fragmentSource;
    protected final GLConstants.ColorRange range;
    protected final GLConstants.ColorSpace space;
    protected int program = -1;

    public BaseYuvProgram(String vertexSource, String fragmentSource) {
        this(vertexSource, fragmentSource, GLConstants.ColorRange.UNSPECIFIED, GLConstants.ColorSpace.UNSPECIFIED);
    }

    public BaseYuvProgram(String vertexSource, String fragmentSource, GLConstants.ColorRange range, GLConstants.ColorSpace space) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
        this.range = range;
        this.space = space;
    }

    public void onBindFrame(VideoFrame frame) {
        if (program != -1) {
            return;
        }
        int vertex = ShaderLoader.compile(vertexSource, GLES20.GL_VERTEX_SHADER);
        int fragment = ShaderLoader.compile(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        if (vertex == 0 || fragment == 0) {
            return;
        }
        int created = GLES20.glCreateProgram();
        GLES20.glAttachShader(created, vertex);
        GLES20.glAttachShader(created, fragment);
        GLES20.glLinkProgram(created);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        int[] status = new int[1];
        GLES20.glGetProgramiv(created, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteProgram(created);
            return;
        }
        program = created;
    }

    /** The GL format of the planes this program samples. */
    public abstract int getPixelFormat();
}

/*
 * Wraps one GLES20 shader program that draws a textured quad, either to the default framebuffer or
 * into a caller-supplied texture through an owned FrameBuffer. The call order is initialize, then
 * any number of draw calls, then release. initialize compiles and links the two shader sources and
 * looks up the attribute and uniform locations that draw relies on. Runnables queued with
 * runOnDraw are drained on the next draw or at release. Subclasses hook in through
 * getTextureTarget, onPreDraw and onDestroy.
 */
package com.tencent.liteav.videobase.gl;

import android.opengl.GLES20;

import apkmanager.stringen.v1.StringTable;

import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.base.util.Size;
import com.tencent.liteav.videobase.frame.AlphaPlayer;
import com.tencent.liteav.videobase.frame.FrameBuffer;
import com.tencent.liteav.videobase.frame.VideoFrame;
import com.tencent.liteav.videobase.utils.OpenGlUtils;
import com.tencent.liteav.videobase.utils.ShaderLoader;
import com.tencent.liteav.videobase.utils.TaskQueue;

import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class GlProgram {
    /**
     * Shared by every instance: incremented in each successful initialize and decremented in
     * release, and the resulting count is logged both times.
     */
    private static final AtomicInteger             INSTANCE_COUNTER                    = new AtomicInteger();
    private static final float[]                   IDENTITY_MATRIX                     = {
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f
    };
    /**
     * Starts at -1 by -1 until setSize is called; setSize only stores the values, and draw here
     * never reads them.
     */
    protected final Size                           outputSize                          = new Size(-1, -1);
    protected       int                            positionLocation;
    protected       int                            textureLocation;
    protected       int                            texCoordLocation;
    protected       VideoFrame                     listener;
    public          int                            programId                           = -1;
    /**
     * Passed with transpose false, so it is read as column-major; null makes draw use
     * IDENTITY_MATRIX.
     */
    public          float[]                        transformMatrix;
    private final   ShaderLoader                   shaderLoader;
    private final   FrameBuffer                    framebuffer                         = new FrameBuffer();
    private final   TaskQueue                      pendingTasks                        = new TaskQueue();
    private         int                            matrixLocation;
    private         boolean                        initialized;

    public GlProgram() {
        this(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
    }

    public GlProgram(String vertexShader, String fragmentShader) {
        shaderLoader = new ShaderLoader(vertexShader, fragmentShader);
    }

    /**
     * Subclasses can override this to sample another target; draw uses it both to bind the input
     * texture and to unbind it afterwards.
     */
    public int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    public final void setSize(int width, int height) {
        this.outputSize.width = width;
        this.outputSize.height = height;
    }

    /**
     * Does nothing before initialize or after release. Both buffers hold 2 floats per vertex and
     * are read for 4 vertices, so each needs at least 8 floats.
     */
    public void draw(int textureId, AlphaPlayer target, FloatBuffer vertexCoords, FloatBuffer textureCoords) {
        if (!initialized) {
            return;
        }
        GLES20.glUseProgram(programId);
        // Queued tasks run only after glUseProgram, so any glUniform calls they make land on this
        // program.
        pendingTasks.runAll();
        // The position is reset because glVertexAttribPointer with a Buffer starts reading at its
        // current position.
        vertexCoords.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexCoords);
        GLES20.glEnableVertexAttribArray(positionLocation);
        textureCoords.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureCoords);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        // A textureId of -1 skips binding, and the sampler uniform is left untouched.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            OpenGlUtils.bindTexture(getTextureTarget(), textureId);
            GLES20.glUniform1i(textureLocation, 0);
        }
        // A non-null target is attached to the owned framebuffer as the render target; null draws
        // to framebuffer 0.
        if (target != null) {
            framebuffer.attachTexture(target.getId());
            framebuffer.bind();
        } else {
            OpenGlUtils.bindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }

        // Fall back to the identity transform when no matrix is set
        float[] matrix = transformMatrix == null ? IDENTITY_MATRIX : transformMatrix;
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);

        // Runs after the matrix and texture are set but before the draw, so subclasses can add
        // their own uniforms.
        onPreDraw(textureId);

        // The four vertices form a triangle strip, which covers one quad with two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        OpenGlUtils.bindTexture(getTextureTarget(), 0);
        // Unbinding before detaching leaves framebuffer 0 current, and the target texture is free
        // for later use.
        if (target != null) {
            OpenGlUtils.bindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            framebuffer.detachTexture();
        }
    }

    public void onPreDraw(int inputTextureId) {

    }

    /**
     * A second call does nothing until release clears the flag.
     */
    public final void initialize(VideoFrame listener) {
        if (initialized) {
            return;
        }

        framebuffer.initialize();

        // A return of 0 means compilation failed. programId then stays -1, and initialized is
        // still set to true.
        int vertexShaderId = ShaderLoader.compile(shaderLoader.vertexSource, GLES20.GL_VERTEX_SHADER);
        int program = -1;
        String tag = StringTable._se_v1("").intern();
        if (vertexShaderId == 0) {
            LiteavLog.e(tag, StringTable._se_v1("").intern());
        } else {
            int fragmentShaderId = ShaderLoader.compile(shaderLoader.fragmentSource, GLES20.GL_FRAGMENT_SHADER);
            if (fragmentShaderId == 0) {
                LiteavLog.e(tag, StringTable._se_v1("").intern());
                GLES20.glDeleteShader(vertexShaderId);
            } else {
                int createdProgram = GLES20.glCreateProgram();
                GLES20.glAttachShader(createdProgram, vertexShaderId);
                GLES20.glAttachShader(createdProgram, fragmentShaderId);
                GLES20.glLinkProgram(createdProgram);

                int[] linkResult = new int[1];
                GLES20.glGetProgramiv(createdProgram, GLES20.GL_LINK_STATUS, linkResult, 0);
                if (linkResult[0] == 0) {
                    LiteavLog.e(tag, StringTable._se_v1("").intern() + linkResult[0]);
                    GLES20.glDeleteShader(vertexShaderId);
                    GLES20.glDeleteShader(fragmentShaderId);
                    GLES20.glDeleteProgram(createdProgram);
                } else {
                    // Once the program is linked, the shader objects can be deleted; they stay
                    // attached and are freed together with the program.
                    GLES20.glDeleteShader(vertexShaderId);
                    GLES20.glDeleteShader(fragmentShaderId);
                    program = createdProgram;
                }
            }
        }

        programId = program;
        positionLocation = GLES20.glGetAttribLocation(program, StringTable._se_v1("").intern());
        textureLocation = GLES20.glGetUniformLocation(programId, StringTable._se_v1("").intern());
        texCoordLocation = GLES20.glGetAttribLocation(programId, StringTable._se_v1("").intern());
        matrixLocation = GLES20.glGetUniformLocation(programId, StringTable._se_v1("").intern());
        setListener(listener);
        initialized = true;
        LiteavLog.d(StringTable._se_v1("").intern(), StringTable._se_v1("").intern(),
                this, INSTANCE_COUNTER.incrementAndGet());
    }

    /**
     * Adds the runnable under the task list's lock so it can be queued from another thread. It
     * runs on the next draw, or at release if no draw follows.
     */
    public final void runOnDraw(Runnable runnable) {
        synchronized (pendingTasks.tasks) {
            pendingTasks.tasks.add(runnable);
        }
    }

    public final void release() {
        if (!initialized) {
            return;
        }
        // Runs tasks that are still queued before onDestroy, so queued work is not lost on
        // teardown.
        pendingTasks.runAll();
        onDestroy();
        initialized = false;
        framebuffer.uninitialize();
        // The -1 check keeps glDeleteProgram from being called when linking failed or the program
        // was already deleted.
        if (this.programId != -1) {
            GLES20.glDeleteProgram(this.programId);
            this.programId = -1;
        }
        LiteavLog.d(StringTable._se_v1("").intern(), StringTable._se_v1("").intern(),
                this, INSTANCE_COUNTER.decrementAndGet());
    }

    public void setListener(VideoFrame listener) {
        this.listener = listener;
    }

    public void onDestroy() {

    }
}

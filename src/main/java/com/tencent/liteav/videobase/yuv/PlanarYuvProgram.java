/*
 * Sets up a GLES shader program for YUV frames whose pixel format is the one-component
 * GL_LUMINANCE. The constructor hands two shader sources, the color range and the color space to
 * the base class. Each onBindFrame runs the base binding, looks up the matrix and offset uniform
 * locations, then calls uploadUniforms, which picks one of four 3x3 conversion matrices and one of
 * two offsets from the range and space.
 */
package com.tencent.liteav.videobase.yuv;

import android.opengl.GLES20;

import com.tencent.liteav.videobase.base.GLConstants;
import com.tencent.liteav.videobase.frame.VideoFrame;

public final class PlanarYuvProgram extends BaseYuvProgram {
    /**
     * Uploaded without transposing, so GL reads each array column by column; the first three
     * values form the column applied to the first component.
     */
    private static final float[] bt601FullMatrix =
            new float[]{1.0f, 1.0f, 1.0f, 0.0f, -0.3441f, 1.772f, 1.402f, -0.7141f, 0.0f};
    private static final float[] bt709LimitedMatrix =
            new float[]{1.1644f, 1.1644f, 1.1644f, 0.0f, -0.2132f, 2.1124f, 1.7927f, -0.5329f, 0.0f};
    private static final float[] bt709FullMatrix =
            new float[]{1.0f, 1.0f, 1.0f, 0.0f, -0.1873f, 1.8556f, 1.5748f, -0.4681f, 0.0f};
    private static final float[] bt601LimitedMatrix =
            new float[]{1.1644f, 1.1644f, 1.1644f, 0.0f, -0.3918f, 2.0172f, 1.596f, -0.813f, 0.0f};
    /**
     * Sent as a vec3 uniform; the two offset arrays differ only in their first component.
     */
    private static final float[] limitedRangeOffset = {-0.0627451f, -0.5019608f, -0.5019608f};
    private static final float[] fullRangeOffset = {0.0f, -0.5019608f, -0.5019608f};

    /**
     * Filled in by onBindFrame just before uploadUniforms reads them.
     */
    private int matrixLocation;
    private int offsetLocation;

    public PlanarYuvProgram(GLConstants.ColorRange range, GLConstants.ColorSpace space) {
        super(
                apkmanager.stringen.v1.StringTable._se_v1("").intern(),
                apkmanager.stringen.v1.StringTable._se_v1("").intern(), range, space
        );
    }

    @Override
    public final void onBindFrame(VideoFrame frame) {
        // The base binding runs before the lookups below, which use the inherited program handle.
        super.onBindFrame(frame);

        matrixLocation = GLES20.glGetUniformLocation(program, apkmanager.stringen.v1.StringTable._se_v1("").intern());
        offsetLocation = GLES20.glGetUniformLocation(program, apkmanager.stringen.v1.StringTable._se_v1("").intern());
        // The locations are queried again on every bind, and the uniforms are uploaded again each
        // time.
        uploadUniforms(ProgramUniformBinder.bind(this));
    }

    public static void uploadUniforms(PlanarYuvProgram program) {
        // glUniform calls act on the current program, so this program has to be made current
        // first.
        GLES20.glUseProgram(program.program);

        // A null or UNSPECIFIED range is not FULL, so it gets the limited offset, which matches
        // the matrix fallback below.
        GLES20.glUniform3fv(
                program.offsetLocation,
                1,
                program.range == GLConstants.ColorRange.FULL ? fullRangeOffset : limitedRangeOffset,
                0
        );

        // An unspecified color space or range falls back to BT.601 limited range.
        float[] matrix;
        GLConstants.ColorSpace colorSpace = program.space;
        if (colorSpace == null || colorSpace == GLConstants.ColorSpace.UNSPECIFIED) {
            colorSpace = GLConstants.ColorSpace.BT601;
        }
        GLConstants.ColorRange colorRange = program.range;
        if (colorRange == null || colorRange == GLConstants.ColorRange.UNSPECIFIED) {
            colorRange = GLConstants.ColorRange.LIMITED;
        }
        // For example, BT709 with an UNSPECIFIED range becomes BT709 LIMITED and selects
        // bt709LimitedMatrix.
        if (colorSpace == GLConstants.ColorSpace.BT601) {
            if (colorRange == GLConstants.ColorRange.FULL) {
                matrix = bt601FullMatrix;
            } else {
                matrix = bt601LimitedMatrix;
            }
        } else if (colorSpace == GLConstants.ColorSpace.BT709) {
            if (colorRange == GLConstants.ColorRange.LIMITED) {
                matrix = bt709LimitedMatrix;
            } else if (colorRange == GLConstants.ColorRange.FULL) {
                matrix = bt709FullMatrix;
            } else {
                matrix = bt601LimitedMatrix;
            }
        } else {
            // Any color space other than BT601 or BT709 also gets the BT.601 limited matrix.
            matrix = bt601LimitedMatrix;
        }
        GLES20.glUniformMatrix3fv(
                program.matrixLocation,
                1,
                false,
                matrix,
                0
        );
    }

    @Override
    public final int getPixelFormat() {
        return GLES20.GL_LUMINANCE;
    }
}

/*
 * A GL program that uploads a 3x3 perspective matrix as a uniform before each draw.
 * calculateMatrix builds the matrix from two point lists and stores it transposed. setListener
 * looks up the uniform location once programId exists, and onPreDraw uploads the stored matrix, or
 * GLConstants.DEFAULT_MATRIX if none was computed. Until setListener runs, matrixLocation2 keeps
 * its default 0.
 */
package com.tencent.liteav.videobase.perspective;

import android.opengl.GLES20;

import apkmanager.stringen.v1.StringTable;

import com.tencent.liteav.videobase.base.GLConstants;
import com.tencent.liteav.videobase.frame.VideoFrame;
import com.tencent.liteav.videobase.gl.GlProgram;
import com.tencent.liteav.videobase.utils.PerspectiveTransformMatrixCalculator;

import java.util.List;

public final class PerspectiveTransformFilter
extends GlProgram {
    private float[] perspectiveMatrix;
    private int matrixLocation2;

    public PerspectiveTransformFilter() {
        super(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
    }

    /**
     * The next onPreDraw uploads the replaced matrix.
     */
    public static void calculateMatrix(PerspectiveTransformFilter perspectiveTransformFilter, List list, List list2) {
        int col;
        float[] matrix = PerspectiveTransformMatrixCalculator.getPerspectiveTransformMatrix(list, list2);
        // Transpose the row-major 3x3 matrix into the column-major layout GL expects
        float[] transposed = new float[9];
        int row = 0;
        while (row < 3) {
            col = 0;
            while (col < 3) {
                // Example: matrix[1] (row 0, col 1) goes to transposed[3].
                transposed[col * 3 + row] = matrix[row * 3 + col];
                ++col;
            }
            ++row;
        }
        perspectiveTransformFilter.perspectiveMatrix = transposed;
    }

    @Override
    public final void onPreDraw(int n) {
        super.onPreDraw(n);
        float[] matrix = this.perspectiveMatrix == null ? GLConstants.DEFAULT_MATRIX : this.perspectiveMatrix;
        // Transpose is false because the array is already column-major.
        GLES20.glUniformMatrix3fv(this.matrixLocation2, 1, false, matrix, 0);
    }

    @Override
    public final void setListener(VideoFrame framePool) {
        super.setListener(framePool);
        this.matrixLocation2 = GLES20.glGetUniformLocation(this.programId, StringTable._se_v1("").intern());
    }
}

/*
 * Stand-in for the LiteAV SDK's perspective-matrix helper (not served): the row-major 3x3 homography that maps four
 * source points (android.graphics.PointF) onto four destination points, solved by Gaussian elimination; the identity
 * when the points do not define one.
 */
package com.tencent.liteav.videobase.utils;

import android.graphics.PointF;

import java.util.List;

public class PerspectiveTransformMatrixCalculator {
    public static float[] getPerspectiveTransformMatrix(List src, List dst) {
        float[] identity = {1, 0, 0, 0, 1, 0, 0, 0, 1};
        if (src == null || dst == null || src.size() != 4 || dst.size() != 4) {
            return identity;
        }
        double[][] a = new double[8][9];
        for (int i = 0; i < 4; i++) {
            PointF s = (PointF) src.get(i);
            PointF d = (PointF) dst.get(i);
            a[2 * i] = new double[]{s.x, s.y, 1, 0, 0, 0, -d.x * s.x, -d.x * s.y, d.x};
            a[2 * i + 1] = new double[]{0, 0, 0, s.x, s.y, 1, -d.y * s.x, -d.y * s.y, d.y};
        }
        for (int col = 0; col < 8; col++) {
            int pivot = col;
            for (int row = col + 1; row < 8; row++) {
                if (Math.abs(a[row][col]) > Math.abs(a[pivot][col])) {
                    pivot = row;
                }
            }
            if (Math.abs(a[pivot][col]) < 1e-12) {
                return identity;
            }
            double[] tmp = a[col];
            a[col] = a[pivot];
            a[pivot] = tmp;
            for (int row = 0; row < 8; row++) {
                if (row != col) {
                    double f = a[row][col] / a[col][col];
                    for (int k = col; k < 9; k++) {
                        a[row][k] -= f * a[col][k];
                    }
                }
            }
        }
        float[] m = new float[9];
        for (int i = 0; i < 8; i++) {
            m[i] = (float) (a[i][8] / a[i][i]);
        }
        m[8] = 1;
        return m;
    }
}

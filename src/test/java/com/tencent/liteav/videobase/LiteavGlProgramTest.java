/*
 * Checks the matrices and offset vectors that GL programs hand to the renderer by capturing them
 * in a Robolectric GLES20 shadow and comparing the captured arrays. The YUV test builds a
 * PlanarYuvProgram for each range and colour-space pair and binds an empty frame. It then reads
 * back what that bind uploaded: first the offset vector, then the 3x3 conversion matrix. The
 * perspective test draws a filter once before and once after giving it a point mapping, and
 * expects one matrix per draw. Both tests read one static list, so it is emptied before every
 * measurement.
 */
package com.tencent.liteav.videobase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.tencent.liteav.videobase.base.GLConstants;
import com.tencent.liteav.videobase.frame.VideoFrame;
import com.tencent.liteav.videobase.perspective.PerspectiveTransformFilter;
import com.tencent.liteav.videobase.yuv.PlanarYuvProgram;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/** The GL programs' matrices, as the renderer receives them through the uniform calls. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiteavGlProgramTest.RecordingGLES20.class)
public class LiteavGlProgramTest {

    /** Robolectric's GL stand-in, which also keeps the 3-component uniforms it is handed. */
    @Implements(GLES20.class)
    public static class RecordingGLES20 extends ShadowGLES20 {
        /**
         * Static because Robolectric shadow methods are static, so the list is shared by every
         * test in the run. Entries are copies, so later changes to the caller's array do not alter
         * what was recorded.
         */
        static final List<float[]> values = new ArrayList<>();

        @Implementation
        protected static void glUniformMatrix3fv(int location, int count, boolean transpose, float[] value, int offset) {
            // Keeps only the first nine floats from offset, which is one 3x3 matrix; any further
            // matrices in count are not recorded.
            values.add(Arrays.copyOfRange(value, offset, offset + 9));
        }

        @Implementation
        protected static void glUniform3fv(int location, int count, float[] value, int offset) {
            // Keeps three floats, one vec3, such as the YUV offset that is uploaded before the
            // matrix.
            values.add(Arrays.copyOfRange(value, offset, offset + 3));
        }
    }

    @Before
    public void setUp() {
        // Starts each test empty, so the perspective test's indexes 0 and 1 refer to its own two
        // draws.
        RecordingGLES20.values.clear();
    }

    /**
     * Returns the uploads of one bind in call order: index 0 is the offset vector and index 1 the
     * matrix, as the assertions below read them.
     */
    private static float[][] upload(GLConstants.ColorRange range, GLConstants.ColorSpace space) {
        RecordingGLES20.values.clear();
        new PlanarYuvProgram(range, space).onBindFrame(new VideoFrame());
        return RecordingGLES20.values.toArray(new float[0][]);
    }

    @Test
    public void yuvProgramUploadsTheMatrixAndOffsetOfItsRangeAndSpace() {
        // The limited and full offsets differ only in their first component; the other two are the
        // same in both.
        float[] limitedOffset = {-0.0627451f, -0.5019608f, -0.5019608f};
        float[] fullOffset = {0.0f, -0.5019608f, -0.5019608f};
        // Expected for BT.601 limited; it is only checked through the UNSPECIFIED case below.
        float[] bt601Limited = {1.1644f, 1.1644f, 1.1644f, 0.0f, -0.3918f, 2.0172f, 1.596f, -0.813f, 0.0f};

        float[][] bt709Full = upload(GLConstants.ColorRange.FULL, GLConstants.ColorSpace.BT709);
        assertArrayEquals(fullOffset, bt709Full[0], 0f);
        assertArrayEquals(new float[]{1.0f, 1.0f, 1.0f, 0.0f, -0.1873f, 1.8556f, 1.5748f, -0.4681f, 0.0f}, bt709Full[1], 0f);

        float[][] bt709Limited = upload(GLConstants.ColorRange.LIMITED, GLConstants.ColorSpace.BT709);
        assertArrayEquals(limitedOffset, bt709Limited[0], 0f);
        assertArrayEquals(new float[]{1.1644f, 1.1644f, 1.1644f, 0.0f, -0.2132f, 2.1124f, 1.7927f, -0.5329f, 0.0f}, bt709Limited[1], 0f);

        float[][] bt601Full = upload(GLConstants.ColorRange.FULL, GLConstants.ColorSpace.BT601);
        // Only the matrix is checked here; the full-range offset was already covered by the BT.709
        // full case.
        assertArrayEquals(new float[]{1.0f, 1.0f, 1.0f, 0.0f, -0.3441f, 1.772f, 1.402f, -0.7141f, 0.0f}, bt601Full[1], 0f);

        // With both range and space UNSPECIFIED, the program uploads exactly the limited offset
        // and the BT.601 limited matrix.
        float[][] unspecified = upload(GLConstants.ColorRange.UNSPECIFIED, GLConstants.ColorSpace.UNSPECIFIED);
        assertArrayEquals(limitedOffset, unspecified[0], 0f);
        assertArrayEquals(bt601Limited, unspecified[1], 0f);
    }

    @Test
    public void perspectiveFilterDrawsTheIdentityThenTheTransposedMappingOfItsPoints() {
        PerspectiveTransformFilter filter = new PerspectiveTransformFilter();
        filter.initialize(new VideoFrame());
        // Four corners of clip space in triangle-strip order, passed as both vertex and texture
        // coordinates.
        FloatBuffer quad = FloatBuffer.wrap(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});
        filter.draw(-1, null, quad, quad);
        // Before calculateMatrix has run, the filter uploads GLConstants.DEFAULT_MATRIX.
        assertArrayEquals(GLConstants.DEFAULT_MATRIX, RecordingGLES20.values.get(0), 0f);

        List<PointF> square = Arrays.asList(new PointF(0, 0), new PointF(1, 0), new PointF(0, 1), new PointF(1, 1));
        // Each point of the unit square moved by (2, 3), a pure translation.
        List<PointF> moved = Arrays.asList(new PointF(2, 3), new PointF(3, 3), new PointF(2, 4), new PointF(3, 4));
        PerspectiveTransformFilter.calculateMatrix(filter, square, moved);
        filter.draw(-1, null, quad, quad);
        // The translation appears at indexes 6 and 7, the third column when GL reads the array
        // column-major.
        assertArrayEquals(new float[]{1, 0, 0, 0, 1, 0, 2, 3, 1}, RecordingGLES20.values.get(1), 1e-5f);
        // Exactly two uploads prove that each draw sends one 3x3 matrix and no vec3.
        assertEquals(2, RecordingGLES20.values.size());
        filter.release();
    }
}

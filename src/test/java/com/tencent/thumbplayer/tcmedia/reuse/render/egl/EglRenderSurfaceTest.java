/*
 * Checks that EglRenderSurface creates a TextureSurface, flags a frame as available when its own
 * texture signals one, and drops its surface once that texture is released.
 */
package com.tencent.thumbplayer.tcmedia.reuse.render.egl;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.thumbplayer.tcmedia.reuse.texture.TextureSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EglRenderSurfaceTest {

    @Test
    public void textureSurfaceIsMadeAndReleasingTheTextureReleasesIt() {
        EglRenderSurface target = new EglRenderSurface();
        assertTrue(target.getSurface() instanceof TextureSurface);
        target.onFrameAvailable(target.texture);
        assertTrue(target.frameAvailable);

        target.texture.release();
        assertNull(target.getSurface());
    }
}

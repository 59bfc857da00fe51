/*
 * Wraps a texture in an output Surface and signals each frame it receives through a flag and a
 * lock. The sized constructor first builds an offscreen pbuffer surface with an OpenGL ES 2
 * context and makes it current; the no-arg constructor skips EGL and sets up only the texture.
 * When the texture reports its release, release tears down the EGL objects and the output surface
 * and clears every field.
 */
package com.tencent.thumbplayer.tcmedia.reuse.render.egl;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.util.Log;
import android.view.Surface;

import apkmanager.stringen.v1.H6997a9be;

import com.tencent.thumbplayer.tcmedia.reuse.texture.TextureHolder;
import com.tencent.thumbplayer.tcmedia.reuse.texture.TextureSurface;
import com.tencent.thumbplayer.tcmedia.common.log.Logger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EglRenderSurface implements SurfaceTexture.OnFrameAvailableListener {
    EGLSurface surface;
    EGLContext context;
    EGLDisplay display;
    EGL10 egl;
    TextureHolder texture;
    TextureRenderer handlerThread;
    Surface outputSurface;
    Object lock = new Object();
    /**
     * onFrameAvailable throws if this is still set when the next frame arrives, so whoever waits
     * on lock must clear it after taking each frame.
     */
    boolean frameAvailable;

    public EglRenderSurface() {
        setupTexture();
    }

    public EglRenderSurface(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException();
        } else {
            // EGL setup and makeCurrent run before setupTexture, so the texture is created while
            // this object's context is current.
            initEgl(width, height);
            makeCurrent();
            setupTexture();
        }
    }

    public void setupTexture() {
        handlerThread = new TextureRenderer();
        handlerThread.init();
        texture = new TextureHolder(handlerThread.getTextureId());
        // When the texture reports its release, this whole object is torn down with it.
        texture.setCallback(new TextureHolder.TextureCallback() {
            @Override
            public void onRelease() {
                String sb = H6997a9be._se_v1("").intern() + texture + H6997a9be._se_v1("").intern();
                Logger.debug(H6997a9be._se_v1("").intern(), sb);
                release();
            }
        });
        texture.setOnFrameAvailableListener(this);
        // getSurface hands out this wrapper around the texture whose frame listener was set just
        // above.
        outputSurface = new TextureSurface(texture);
    }

    public void initEgl(int width, int height) {
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        if (!egl.eglInitialize(display, null)) {
            throw new RuntimeException(H6997a9be._se_v1("").intern());
        }

        // Only one config is requested: it must support pbuffer surfaces and OpenGL ES 2, and
        // configs[0] serves both the context and the surface.
        int[] attribList = {
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };

        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!egl.eglChooseConfig(display, attribList, configs, 1, numConfigs)) {
            throw new RuntimeException(H6997a9be._se_v1("").intern());
        }

        int[] contextAttribs = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE,
        };
        // EGL_NO_CONTEXT makes the new context share no objects with any other context.
        context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT, contextAttribs);
        checkEglError(H6997a9be._se_v1("").intern());
        if (context == null) {
            throw new RuntimeException(H6997a9be._se_v1("").intern());
        }

        int[] surfaceAttribs = {
                EGL10.EGL_WIDTH, width,
                EGL10.EGL_HEIGHT, height,
                EGL10.EGL_NONE
        };
        surface = egl.eglCreatePbufferSurface(display, configs[0], surfaceAttribs);
        checkEglError(H6997a9be._se_v1("").intern());
        if (surface == null) {
            throw new RuntimeException(H6997a9be._se_v1("").intern());
        }

    }

    public void checkEglError(String factor) {
        boolean hasError = false;
        int error;
        // eglGetError returns the pending error and resets it, so the loop drains each queued
        // error, logs it in hex, and then throws once.
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            String message = factor + H6997a9be._se_v1("").intern() + Integer.toHexString(error);
            Log.e(H6997a9be._se_v1("").intern(), message);
            hasError = true;
        }
        if (hasError) {
            throw new RuntimeException(H6997a9be._se_v1("").intern());
        }
    }

    public void release() {

        if (egl != null) {
            // The context is unbound first because EGL defers destroying a context or surface that
            // is still current.
            if (egl.eglGetCurrentContext().equals(context)) {
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            }
            egl.eglDestroySurface(display, surface);
            egl.eglDestroyContext(display, context);
        }
        // With the no-arg constructor egl stays null, so only the output surface is released.
        outputSurface.release();
        display = null;
        context = null;
        surface = null;
        egl = null;
        handlerThread = null;
        outputSurface = null;
        texture = null;
    }

    public void makeCurrent() {
        if (egl == null) {
            throw new RuntimeException(H6997a9be._se_v1("").intern());
        }

        // Errors left pending by earlier EGL calls are raised here before binding.
        checkEglError(H6997a9be._se_v1("").intern());
        if (!egl.eglMakeCurrent(display, surface, surface, context)) {
            throw new RuntimeException(H6997a9be._se_v1("").intern());
        }
    }

    public Surface getSurface() {
        return outputSurface;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (lock) {
            if (this.frameAvailable) {
                throw new RuntimeException(H6997a9be._se_v1("").intern());
            } else {
                this.frameAvailable = true;
                lock.notifyAll();
            }
        }
    }
}

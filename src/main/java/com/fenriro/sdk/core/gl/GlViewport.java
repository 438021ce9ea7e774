package com.fenriro.sdk.core.gl;

import android.opengl.GLES20;
import android.util.Size;

/**
 * A GL viewport rectangle: where a frame of a given size lands on the target surface.
 */
public class GlViewport {
    private int mX;
    private int mY;
    private int mWidth;
    private int mHeight;

    public GlViewport(int width, int height) {
        this(0, 0, width, height);
    }

    public GlViewport(Size size) {
        this(0, 0, size.getWidth(), size.getHeight());
    }

    public GlViewport(int x, int y, int width, int height) {
        set(x, y, width, height);
    }

    public void set(int x, int y, int width, int height) {
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setGLViewport() {
        GLES20.glViewport(mX, mY, mWidth, mHeight);
    }

    /** Fills the surface height and centres the frame horizontally (it may be cropped at the sides). */
    public static void setViewportHeightAlign(GlViewport viewport, int surfaceWidth, int surfaceHeight, int frameWidth, int frameHeight) {
        int width = Math.round(surfaceHeight * (float) frameWidth / frameHeight);
        viewport.set((surfaceWidth - width) / 2, 0, width, surfaceHeight);
    }

    /** Fits the whole frame inside the surface, centred, keeping its aspect. */
    public static void setViewportZoomInside(GlViewport viewport, int surfaceWidth, int surfaceHeight, int frameWidth, int frameHeight) {
        float scale = Math.min((float) surfaceWidth / frameWidth, (float) surfaceHeight / frameHeight);
        int width = Math.round(frameWidth * scale);
        int height = Math.round(frameHeight * scale);
        viewport.set((surfaceWidth - width) / 2, (surfaceHeight - height) / 2, width, height);
    }
}

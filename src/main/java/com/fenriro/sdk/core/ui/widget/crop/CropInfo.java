package com.fenriro.sdk.core.ui.widget.crop;

import android.graphics.Bitmap;

/**
 * Where {@link CropImageView}'s crop square lies over the shown bitmap: the bitmap-to-screen
 * scale, the width of the bitmap shown, and the bitmap's and the square's places on screen.
 */
public class CropInfo {
    private final float scale;
    private final int viewBitmapWidth;
    private final float bitmapTop;
    private final float bitmapLeft;
    private final float cropTop;
    private final float cropLeft;
    private final float cropWidth;
    private final float cropHeight;

    public CropInfo(float scale, int viewBitmapWidth, float bitmapTop, float bitmapLeft,
                    float cropTop, float cropLeft, float cropWidth, float cropHeight) {
        this.scale = scale;
        this.viewBitmapWidth = viewBitmapWidth;
        this.bitmapTop = bitmapTop;
        this.bitmapLeft = bitmapLeft;
        this.cropTop = cropTop;
        this.cropLeft = cropLeft;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }

    /**
     * Cuts the square out of {@code bitmap}, which may be the shown bitmap or the same picture at
     * another resolution (scaled by its width against the shown one's), kept inside the bitmap.
     */
    public Bitmap getCroppedImage(Bitmap bitmap) {
        float toBitmap = (float) bitmap.getWidth() / viewBitmapWidth / scale;
        int left = Math.max(0, Math.round((cropLeft - bitmapLeft) * toBitmap));
        int top = Math.max(0, Math.round((cropTop - bitmapTop) * toBitmap));
        int width = Math.min(bitmap.getWidth() - left, Math.round(cropWidth * toBitmap));
        int height = Math.min(bitmap.getHeight() - top, Math.round(cropHeight * toBitmap));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}

/*
 * Carries one frame's pixel data to later processing: width, height, up to three plane buffers
 * with row and pixel strides, a pixel format code, and camera orientation, face orientation and
 * mirroring data. Each constructor fills these from a different source and records it in type. A
 * Bitmap is copied into a new direct RGBA buffer as HQ_PHOTO, and a caller's RGBA buffer is kept
 * as PLAY_VIDEO. An android.media.Image, or separately supplied planes, gives PUSH_FRAME. Planes a
 * source lacks are null, with strides 0. @Keep stops code shrinking from removing or renaming the
 * class.
 */
package com.fenriro.sdk.core.params;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.Image;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@Keep
public class FullImageDataParams {
    /**
     * Identifies which constructor produced the instance, and so which of the plane fields are
     * filled.
     */
    public enum Type {
        PUSH_FRAME,
        PLAY_VIDEO,
        HQ_PHOTO
    }

    private final Type type;

    private Bitmap image;

    private int width;
    private int height;

    /**
     * In the RGBA cases only plane0 is set; plane1 and plane2 are filled only from three-plane
     * sources.
     */
    private Buffer plane0;
    private Buffer plane1;
    private Buffer plane2;

    /**
     * Row strides are the bytes between the starts of consecutive rows, and may exceed width times
     * pixel stride when rows are padded.
     */
    private int rowStride0;
    private int rowStride1;
    private int rowStride2;

    /**
     * Pixel strides are the bytes between neighbouring pixels in a row: 4 for RGBA, and whatever
     * the source reports for Image planes.
     */
    private int pixelStride0;
    private int pixelStride1;
    private int pixelStride2;

    /**
     * PixelFormat.RGBA_8888 for the bitmap and single-buffer constructors, the Image's own format
     * code for Image input, and whatever the caller passes in the raw-plane constructor.
     */
    private int pixelFormat;

    private CameraOrientation cameraOrientation;
    private int faceOrientation = 0;
    private boolean requireMirroring = false;

    public boolean isRequireMirroring() {
        return requireMirroring;
    }

    public Type getType() {
        return type;
    }

    public Bitmap getImage() {
        return image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Buffer getPlane0() {
        return plane0;
    }

    public Buffer getPlane1() {
        return plane1;
    }

    public Buffer getPlane2() {
        return plane2;
    }

    public int getRowStride0() {
        return rowStride0;
    }

    public int getRowStride1() {
        return rowStride1;
    }

    public int getRowStride2() {
        return rowStride2;
    }

    public int getPixelStride0() {
        return pixelStride0;
    }

    public int getPixelStride1() {
        return pixelStride1;
    }

    public int getPixelStride2() {
        return pixelStride2;
    }

    public int getPixelFormat() {
        return pixelFormat;
    }

    public CameraOrientation getCameraOrientation() {
        return cameraOrientation;
    }

    public int getFaceOrientation() {
        return faceOrientation;
    }

    /**
     * Any config other than ARGB_8888 throws a RuntimeException. ARGB_8888 bitmaps are laid out in
     * memory as R, G, B, A bytes, which matches the RGBA_8888 format recorded below.
     */
    public FullImageDataParams(
            @NonNull Bitmap image,
            @NonNull CameraOrientation cameraOrientation,
            boolean requireMirroring,
            int faceOrientation
    ) {
        if (image.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new RuntimeException("Only ARGB_8888 Bitmap's supported!");
        }

        type = Type.HQ_PHOTO;

        this.image = image;

        width = image.getWidth();
        height = image.getHeight();

        this.cameraOrientation = cameraOrientation;
        this.faceOrientation = faceOrientation;
        this.requireMirroring = requireMirroring;

        // Sized from getRowBytes so any row padding fits. The copy leaves the buffer's position
        // after the copied data, and it is stored without a rewind.
        Buffer buffer = ByteBuffer.allocateDirect(image.getRowBytes() * height);
        image.copyPixelsToBuffer(buffer);

        plane0 = buffer;
        plane1 = null;
        plane2 = null;

        rowStride0 = image.getRowBytes();
        rowStride1 = 0;
        rowStride2 = 0;

        pixelStride0 = 4; // In case of RGBA_8888 pixel format
        pixelStride1 = 0;
        pixelStride2 = 0;

        pixelFormat = PixelFormat.RGBA_8888;
    }

    /**
     * The caller's buffer is kept by reference. Its layout must be 4-byte RGBA pixels with the
     * given row stride, since the pixel stride and format are fixed here.
     */
    public FullImageDataParams(
            @NonNull Buffer plane0,
            int width,
            int height,
            int rowStride0,
            @NonNull CameraOrientation cameraOrientation,
            boolean requireMirroring,
            int faceOrientation
    ) {
        type = Type.PLAY_VIDEO;

        this.width = width;
        this.height = height;

        this.cameraOrientation = cameraOrientation;
        this.faceOrientation = faceOrientation;
        this.requireMirroring = requireMirroring;

        this.plane0 = plane0;
        this.plane1 = null;
        this.plane2 = null;

        this.rowStride0 = rowStride0;
        this.rowStride1 = 0;
        this.rowStride2 = 0;

        this.pixelStride0 = 4;
        this.pixelStride1 = 0;
        this.pixelStride2 = 0;

        this.pixelFormat = PixelFormat.RGBA_8888;
    }

    /**
     * Three or more planes take the first three; exactly one plane is stored alone. Any other
     * count, or null planes, leaves width, height, strides and format at 0 and the orientation and
     * planes null. The buffers belong to the Image, so they are only usable until it is closed.
     */
    public FullImageDataParams(@NonNull Image image, @NonNull CameraOrientation cameraOrientation, boolean requireMirroring, int faceOrientation) {
        type = Type.PUSH_FRAME;

        Image.Plane[] planes = image.getPlanes();
        if ((planes != null) && (planes.length >= 3)) {
            width = image.getWidth();
            height = image.getHeight();

            this.cameraOrientation = cameraOrientation;
            this.faceOrientation = faceOrientation;
            this.requireMirroring = requireMirroring;

            plane0 = planes[0].getBuffer();
            plane1 = planes[1].getBuffer();
            plane2 = planes[2].getBuffer();

            rowStride0 = planes[0].getRowStride();
            rowStride1 = planes[1].getRowStride();
            rowStride2 = planes[2].getRowStride();

            pixelStride0 = planes[0].getPixelStride();
            pixelStride1 = planes[1].getPixelStride();
            pixelStride2 = planes[2].getPixelStride();

            pixelFormat = image.getFormat();
        }

        if ((planes != null) && (planes.length == 1)) {
            width = image.getWidth();
            height = image.getHeight();

            this.cameraOrientation = cameraOrientation;
            this.faceOrientation = faceOrientation;
            this.requireMirroring = requireMirroring;

            plane0 = planes[0].getBuffer();
            plane1 = null;
            plane2 = null;

            rowStride0 = planes[0].getRowStride();
            rowStride1 = 0;
            rowStride2 = 0;

            pixelStride0 = planes[0].getPixelStride();
            pixelStride1 = 0;
            pixelStride2 = 0;

            pixelFormat = image.getFormat();
        }
    }

    /**
     * Every value is stored exactly as given, with no checks of sizes, strides or format.
     */
    public FullImageDataParams(
            int width,
            int height,
            @NonNull Buffer plane0,
            @NonNull Buffer plane1,
            @NonNull Buffer plane2,
            int rowStride0,
            int rowStride1,
            int rowStride2,
            int pixelStride0,
            int pixelStride1,
            int pixelStride2,
            @NonNull CameraOrientation cameraOrientation,
            boolean requireMirroring,
            int faceOrientation,
            int pixelFormat
    ) {
        type = Type.PUSH_FRAME;

        this.width = width;
        this.height = height;

        this.plane0 = plane0;
        this.plane1 = plane1;
        this.plane2 = plane2;

        this.rowStride0 = rowStride0;
        this.rowStride1 = rowStride1;
        this.rowStride2 = rowStride2;

        this.pixelStride0 = pixelStride0;
        this.pixelStride1 = pixelStride1;
        this.pixelStride2 = pixelStride2;

        this.pixelFormat = pixelFormat;

        this.cameraOrientation = cameraOrientation;
        this.requireMirroring = requireMirroring;
        this.faceOrientation = faceOrientation;
    }
}

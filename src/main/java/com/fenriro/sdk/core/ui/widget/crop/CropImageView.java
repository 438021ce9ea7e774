/*
 * Shows an image under a fixed square crop area, lets the user pan and pinch-zoom it, and cuts out
 * the part of the bitmap under that area. The on-screen transform is baseMatrix, which fills the
 * view with the image, followed by suppMatrix, which holds the user's pan and zoom. User pans and
 * zooms end in adjustCropAreaImage so the image keeps covering cropRect. An image set before the
 * view has a width is deferred to the next onLayout, which also rebuilds the crop area and the
 * base matrix. Touch input is ignored while bitmapChanged is set, that is, between setting an
 * image and the layout that fits it.
 */
package com.fenriro.sdk.core.ui.widget.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;

public class CropImageView extends AppCompatImageView {
    /**
     * Fraction of the view height used as the crop square's side; a 1920-pixel-high view gives a
     * 668.16-pixel square.
     */
    private static final float MASK_DIAMETER_PERCENTAGE = 0.348f;
    /**
     * Maximum suppMatrix scale passed by the public image setters; it only takes effect when the
     * minimum passed with it is valid.
     */
    private static final float MAX_ZOOM = 1.5f;
    public static final double SCALE_BIAS = 0.001d;
    /**
     * Fraction of the view height left above the crop square, 92.16 pixels for a 1920-pixel-high
     * view.
     */
    private static final float TOP_MARGIN_PERCENTAGE = 0.048f;
    /**
     * Sentinel in minZoom and maxZoom meaning the limit is computed on its next read through
     * getMinScale or getMaxScale.
     */
    private static final float ZOOM_INVALID = -1f;
    /**
     * Fit transform from drawable pixels to view pixels, rebuilt on layout; suppMatrix is applied
     * after it.
     */
    private Matrix baseMatrix;
    private boolean bitmapChanged;
    private RectF bitmapRect;
    private RectF centerRect;
    private PointF center;
    protected RectF cropRect;
    /**
     * Shared result of getImageViewMatrix, overwritten on every call, so it must be used before
     * the next call.
     */
    private final Matrix displayMatrix;
    /**
     * Laid-out size, -1 until the first changed layout; computeMinZoom yields ZOOM_INVALID while
     * the width is not positive.
     */
    private int thisHeight;
    private Handler handler;
    private int thisWidth;
    /**
     * Image assignment made before the view had a width; only the latest one is kept, and onLayout
     * runs it once.
     */
    private Runnable layoutRunnable;
    private boolean maxZoomDefined;
    private boolean minZoomDefined;
    /**
     * Scratch buffer for Matrix.getValues; index 0 is the x scale, which is the whole scale
     * because every matrix here only gets uniform scales and translations.
     */
    private final float[] matrixValues;
    private float maxZoom;
    private float minZoom;
    private android.view.GestureDetector gestureDetector;
    private boolean restoreRequest;
    /**
     * Scale of baseMatrix from getProperBaseMatrix; getCropInfo multiplies it by the suppMatrix
     * scale to get the drawable-to-screen scale.
     */
    private float baseScale;
    /**
     * Set by pinch and scroll so a resize layout keeps the user's apparent zoom; cleared by every
     * layout that rebuilds the base matrix.
     */
    private boolean userScaled;
    private android.view.ScaleGestureDetector scaleDetector;
    private RectF scrollRect;
    /**
     * User pan and zoom on top of baseMatrix; reset whenever a new image is set.
     */
    private Matrix suppMatrix;

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * The first onScale this listener sees only sets this flag and does not zoom; nothing in
         * this class clears it again.
         */
        boolean mScaled = false;

        private ScaleListener() {
            super();
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            float spanDelta = scaleGestureDetector.getCurrentSpan() - scaleGestureDetector.getPreviousSpan();
            // The factor is relative to the previous event, so multiplying by the current
            // suppMatrix scale gives an absolute target; factor 1.1 at scale 1.2 gives 1.32, which
            // is then clamped to the limits.
            float targetScale = scaleGestureDetector.getScaleFactor() * getScale();
            // Events with no change in finger span are skipped.
            if (this.mScaled && spanDelta != 0.0f) {
                userScaled = true;
                zoomTo(Math.min(getMaxScale(), Math.max(targetScale, getMinScale())), scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
                invalidate();
                return true;
            }
            if (!this.mScaled) {
                this.mScaled = true;
            }
            // Returning true makes the detector measure the next factor from this event instead of
            // accumulating from the gesture start.
            return true;
        }
    }

    public class GestureListener extends android.view.GestureDetector.SimpleOnGestureListener {
        private GestureListener() {
            super();
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return CropImageView.this.onDown();
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
            return super.onFling(motionEvent, motionEvent2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            // Long clicks fire only when no pinch is running.
            if (isLongClickable() && !scaleDetector.isInProgress()) {
                setPressed(true);
                performLongClick();
            }
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
            // Scrolls with a missing event, more than one pointer or a running pinch are ignored,
            // so a pinch does not also pan.
            if (motionEvent != null && motionEvent2 != null) {
                if (motionEvent.getPointerCount() > 1 || motionEvent2.getPointerCount() > 1) {
                    return false;
                }
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                return CropImageView.this.onScroll(distanceX, distanceY);
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return CropImageView.this.onSingleTapUp();
        }
    }

    public CropImageView(Context context) {
        this(context, null);
    }

    /**
     * Moves the image by the getAdjust offset so none of its edges falls inside cropRect; does
     * nothing without a drawable.
     */
    private void adjustCropAreaImage() {
        if (getDrawable() == null) {
            return;
        }
        RectF adjust = getAdjust(this.suppMatrix);
        float dx = adjust.left;
        if (dx != 0.0f || adjust.top != 0.0f) {
            postTranslate(dx, adjust.top);
        }
    }

    private float calculateCircleRadius() {
        // For a height of 1920 this gives a radius of 334.08.
        return (getHeight() * MASK_DIAMETER_PERCENTAGE) / 2.0f;
    }

    private float calculateLeftMargin() {
        // Centers the crop square horizontally: a width of 1080 and a diameter of 668.16 give a
        // left edge of 205.92.
        return (getWidth() - calculateMaskDiameter()) / 2.0f;
    }

    private float calculateMaskDiameter() {
        return calculateCircleRadius() * 2.0f;
    }

    private float calculateTopMargin() {
        return getHeight() * TOP_MARGIN_PERCENTAGE;
    }

    /**
     * Translates by getCenter's offset for the chosen axes; with both axes false the offset is
     * zero and nothing moves.
     */
    private void center(boolean horizontal, boolean vertical) {
        if (getDrawable() == null) {
            return;
        }
        RectF offset = getCenter(this.suppMatrix, horizontal, vertical);
        float dx = offset.left;
        if (dx != 0.0f || offset.top != 0.0f) {
            postTranslate(dx, offset.top);
        }
    }

    private float computeMaxZoom() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return 1.0f;
        }
        // Eight times the larger drawable-to-view ratio; a 4000x3000 drawable in a 1080x1920 view
        // gives max(3.70, 1.5625) * 8, about 29.6.
        return Math.max((float) drawable.getIntrinsicWidth() / this.thisWidth, (float) drawable.getIntrinsicHeight() / this.thisHeight) * 8.0f;
    }

    private float computeMinZoom() {
        if (this.thisWidth <= 0) {
            return ZOOM_INVALID;
        }
        // Ratio of crop diameter to view width, for example 668.16 / 1080, about 0.619.
        return calculateMaskDiameter() / this.thisWidth;
    }

    // Cubic ease-in-out: progress for the elapsed time over the total duration
    private double easeInOut(double time, double change, double duration) {
        // With a 150 ms duration, 37.5 ms gives change/16, 75 ms gives change/2 and 150 ms gives
        // the full change; the start value is 0, so the caller adds the starting scale.
        double progress = time / (duration / 2.0d);
        double halfChange = change / 2.0d;
        if (progress < 1.0d) {
            return halfChange * progress * progress * progress;
        }
        double shifted = progress - 2.0d;
        return halfChange * ((shifted * shifted * shifted) + 2.0d);
    }

    // Offset that keeps the crop area covered by the image
    private RectF getAdjust(Matrix matrix) {
        if (getDrawable() == null) {
            return new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        }
        // The result is the shared centerRect with dx in left and dy in top; the next getAdjust or
        // getCenter call overwrites it.
        this.centerRect.set(0.0f, 0.0f, 0.0f, 0.0f);
        RectF bitmapRect = getBitmapRect(matrix);
        float bitmapTop = bitmapRect.top;
        RectF crop = this.cropRect;
        float cropTop = crop.top;
        float dy = 0.0f;
        // The top edge is checked first, so only one vertical correction is made; an image top at
        // 120 under a crop top at 92.16 gives dy = -27.84, moving the image up.
        if (bitmapTop > cropTop) {
            dy = cropTop - bitmapTop;
        } else {
            float bitmapBottom = bitmapRect.bottom;
            float cropBottom = crop.bottom;
            if (bitmapBottom < cropBottom) {
                dy = cropBottom - bitmapBottom;
            }
        }
        float dx = 0.0f;
        float bitmapLeft = bitmapRect.left;
        float cropLeft = crop.left;
        // The horizontal correction follows the same rule, with the left edge checked before the
        // right.
        if (bitmapLeft > cropLeft) {
            dx = cropLeft - bitmapLeft;
        } else {
            float bitmapRight = bitmapRect.right;
            float cropRight = crop.right;
            if (bitmapRight < cropRight) {
                dx = cropRight - bitmapRight;
            }
        }
        this.centerRect.set(dx, dy, 0.0f, 0.0f);
        return this.centerRect;
    }

    private RectF getBitmapRect() {
        return getBitmapRect(this.suppMatrix);
    }

    /**
     * The drawable's bounds as shown through the fit matrix and the given user matrix, in the
     * shared bitmapRect; null when no drawable is set.
     */
    private RectF getBitmapRect(Matrix matrix) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        this.bitmapRect.set(0.0f, 0.0f, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageViewMatrix(matrix).mapRect(this.bitmapRect);
        return this.bitmapRect;
    }

    /**
     * On each requested axis, an image smaller than the view is centered; otherwise a gap at
     * either edge is closed. The result shares centerRect with getAdjust.
     */
    private RectF getCenter(Matrix matrix, boolean horizontal, boolean vertical) {
        if (getDrawable() == null) {
            return new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        }
        this.centerRect.set(0.0f, 0.0f, 0.0f, 0.0f);
        RectF bitmapRect = getBitmapRect(matrix);
        float bitmapHeight = bitmapRect.height();
        float bitmapWidth = bitmapRect.width();
        float dy = 0.0f;
        if (vertical) {
            int viewHeight = this.thisHeight;
            if (bitmapHeight < viewHeight) {
                // A view height of 1920 and an image 1500 high with its top at 300 give dy = 210 -
                // 300 = -90.
                dy = ((viewHeight - bitmapHeight) / 2.0f) - bitmapRect.top;
            } else {
                float bitmapTop = bitmapRect.top;
                if (bitmapTop > 0.0f) {
                    dy = -bitmapTop;
                } else {
                    float bitmapBottom = bitmapRect.bottom;
                    if (bitmapBottom < viewHeight) {
                        dy = viewHeight - bitmapBottom;
                    }
                }
            }
        }
        float dx = 0.0f;
        if (horizontal) {
            int viewWidth = this.thisWidth;
            if (bitmapWidth < viewWidth) {
                dx = ((viewWidth - bitmapWidth) / 2.0f) - bitmapRect.left;
            } else {
                float bitmapLeft = bitmapRect.left;
                if (bitmapLeft > 0.0f) {
                    dx = -bitmapLeft;
                } else {
                    float bitmapRight = bitmapRect.right;
                    if (bitmapRight < viewWidth) {
                        dx = viewWidth - bitmapRight;
                    }
                }
            }
        }
        this.centerRect.set(dx, dy, 0.0f, 0.0f);
        return this.centerRect;
    }

    private com.fenriro.sdk.core.ui.widget.crop.CropInfo getCropInfo() {
        Bitmap viewBitmap = getViewBitmap();
        if (viewBitmap == null) {
            return null;
        }
        // Drawable-to-screen scale, for example 0.64 * 1.5 = 0.96; it is passed with the bitmap
        // width, the image's on-screen top-left and the crop rect's position and size, in the
        // constructor's order.
        float scale = this.baseScale * getScale();
        RectF bitmapRect = getBitmapRect();
        return new com.fenriro.sdk.core.ui.widget.crop.CropInfo(scale, viewBitmap.getWidth(), bitmapRect.top, bitmapRect.left, this.cropRect.top, this.cropRect.left, this.cropRect.width(), this.cropRect.height());
    }

    private Matrix getImageViewMatrix() {
        return getImageViewMatrix(this.suppMatrix);
    }

    /**
     * Fills the ZOOM_INVALID sentinel on first read; the cached value stays until a new image or a
     * layout resets it.
     */
    private float getMaxScale() {
        if (this.maxZoom == ZOOM_INVALID) {
            this.maxZoom = computeMaxZoom();
        }
        return this.maxZoom;
    }

    private float getMinScale() {
        if (this.minZoom == ZOOM_INVALID) {
            this.minZoom = computeMinZoom();
        }
        return this.minZoom;
    }

    /**
     * Scales by the larger view-to-drawable ratio so the image fills the view on both axes, then
     * centers it. A 4000x3000 drawable in a 1080x1920 view gets scale 0.64, becoming 2560x1920,
     * shifted by (-740, 0).
     */
    private void getProperBaseMatrix(Drawable drawable, Matrix matrix) {
        float viewWidth = this.thisWidth;
        float viewHeight = this.thisHeight;
        float intrinsicWidth = drawable.getIntrinsicWidth();
        float intrinsicHeight = drawable.getIntrinsicHeight();
        matrix.reset();
        if (intrinsicWidth > viewWidth || intrinsicHeight > viewHeight) {
            float scale = Math.max(viewWidth / intrinsicWidth, viewHeight / intrinsicHeight);
            this.baseScale = scale;
            matrix.postScale(scale, scale);
            float baseScale = this.baseScale;
            matrix.postTranslate((viewWidth - (intrinsicWidth * baseScale)) / 2.0f, (viewHeight - (intrinsicHeight * baseScale)) / 2.0f);
            return;
        }
        float scale = Math.max(viewWidth / intrinsicWidth, viewHeight / intrinsicHeight);
        this.baseScale = scale;
        matrix.postScale(scale, scale);
        float baseScale = this.baseScale;
        matrix.postTranslate((viewWidth - (intrinsicWidth * baseScale)) / 2.0f, (viewHeight - (intrinsicHeight * baseScale)) / 2.0f);
    }

    private float getScale(Matrix matrix) {
        return getValue(matrix);
    }

    private float getValue(Matrix matrix) {
        matrix.getValues(this.matrixValues);
        return this.matrixValues[0];
    }

    private Bitmap getViewBitmap() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Reads the bitmap by casting to FastBitmapDrawable, the type setImageBitmap wraps
            // bitmaps in.
            return ((com.fenriro.sdk.core.ui.widget.crop.FastBitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    private void init() {
        // Positioning is done only through setImageMatrix, which is why the overridden
        // setScaleType accepts only MATRIX.
        setScaleType(ImageView.ScaleType.MATRIX);
        GestureListener gestureListener = new CropImageView.GestureListener();
        ScaleListener scaleListener = new CropImageView.ScaleListener();
        this.scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
        this.gestureDetector = new android.view.GestureDetector(getContext(), gestureListener, null, true);
        this.bitmapChanged = false;
        this.restoreRequest = false;
    }

    private boolean onDown() {
        if (this.bitmapChanged) {
            return false;
        }
        return true;
    }

    private boolean onScroll(float distanceX, float distanceY) {
        this.userScaled = true;
        // Scroll distances are the previous position minus the current one, so negating them makes
        // the image follow the finger.
        scrollBy(-distanceX, -distanceY);
        invalidate();
        return true;
    }

    private boolean onSingleTapUp() {
        if (this.bitmapChanged) {
            return false;
        }
        return true;
    }

    private boolean onUp() {
        if (this.bitmapChanged) {
            return false;
        }
        // If the gesture left the scale below the minimum, animates it back to the minimum over
        // 150 ms.
        if (getScale() < getMinScale()) {
            zoomTo(getMinScale(), 150.0f);
        }
        return true;
    }

    private void onZoomAnimationCompleted(float scale) {
        // If an animation still ended below the minimum, a second 50 ms animation corrects it.
        if (scale < getMinScale()) {
            zoomTo(getMinScale(), 50.0f);
        }
    }

    private void panBy(double dx, double dy) {
        this.scrollRect.set((float) dx, (float) dy, 0.0f, 0.0f);
        RectF rectF = this.scrollRect;
        // Translates by the raw delta first; adjustCropAreaImage then pulls the image back if the
        // move uncovered part of the crop area.
        postTranslate(rectF.left, rectF.top);
        adjustCropAreaImage();
    }

    private void postScale(float scale, float centerX, float centerY) {
        // The factor is relative to the current suppMatrix and pivots at a point in view
        // coordinates; the combined matrix is shown at once.
        this.suppMatrix.postScale(scale, scale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
    }

    private void postTranslate(float dx, float dy) {
        // A zero move leaves the image matrix untouched.
        if (dx != 0.0f || dy != 0.0f) {
            this.suppMatrix.postTranslate(dx, dy);
            setImageMatrix(getImageViewMatrix());
        }
    }

    private void scrollBy(float dx, float dy) {
        panBy(dx, dy);
    }

    private void updateImageDrawable(Drawable drawable, float minZoomValue, float maxZoomValue) {
        this.suppMatrix.reset();
        this.baseMatrix.reset();
        if (drawable != null) {
            // Calls super because the one-argument override here leads back into this method.
            super.setImageDrawable(drawable);
        } else {
            super.setImageDrawable(null);
        }
        // If either limit is ZOOM_INVALID, both are computed on their next read; otherwise they
        // are sorted, so (2, 1.5) gives min 1.5 and max 2.
        if (minZoomValue == ZOOM_INVALID || maxZoomValue == ZOOM_INVALID) {
            this.minZoom = ZOOM_INVALID;
            this.maxZoom = ZOOM_INVALID;
            this.minZoomDefined = false;
            this.maxZoomDefined = false;
        } else {
            float min = Math.min(minZoomValue, maxZoomValue);
            float max = Math.max(min, maxZoomValue);
            this.minZoom = min;
            this.maxZoom = max;
            this.minZoomDefined = true;
            this.maxZoomDefined = true;
        }
        // Blocks touch until the layout started by requestLayout fits the new image and clears the
        // flag.
        this.bitmapChanged = true;
        requestLayout();
    }

    private void zoomTo(float scale) {
        // Clamps to both limits and zooms about the view center with no animation.
        if (scale > getMaxScale()) {
            scale = getMaxScale();
        }
        if (scale < getMinScale()) {
            scale = getMinScale();
        }
        PointF center = getCenter();
        zoomTo(scale, center.x, center.y);
    }

    public Bitmap getCroppedImage() {
        com.fenriro.sdk.core.ui.widget.crop.CropInfo cropInfo = getCropInfo();
        if (cropInfo == null) {
            return null;
        }
        Bitmap viewBitmap = getViewBitmap();
        return viewBitmap != null ? cropInfo.getCroppedImage(viewBitmap) : viewBitmap;
    }

    public Bitmap getFullImage() {
        return getViewBitmap();
    }

    @Override
    @SuppressLint("Override")
    public float getRotation() {
        // Always reports 0.
        return 0.0f;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int deltaWidth;
        int deltaHeight;
        if (changed) {
            // A size change records the old size so a resize can shift the image by the
            // difference.
            int oldWidth = this.thisWidth;
            int oldHeight = this.thisHeight;
            int newWidth = right - left;
            this.thisWidth = newWidth;
            int newHeight = bottom - top;
            this.thisHeight = newHeight;
            deltaWidth = newWidth - oldWidth;
            deltaHeight = newHeight - oldHeight;
            this.center.x = newWidth / 2.0f;
            this.center.y = newHeight / 2.0f;
        } else {
            deltaWidth = 0;
            deltaHeight = 0;
        }
        float leftMargin = calculateLeftMargin();
        // The crop square is rebuilt on every layout from the current size.
        this.cropRect.set(leftMargin, calculateTopMargin(), calculateMaskDiameter() + leftMargin, calculateMaskDiameter() + calculateTopMargin());
        Runnable runnable = this.layoutRunnable;
        if (runnable != null) {
            // Cleared before running, so a run that has to defer again keeps its new runnable.
            this.layoutRunnable = null;
            runnable.run();
        }
        Drawable drawable = getDrawable();
        // With no drawable, only the flags are cleared.
        if (drawable == null) {
            if (this.bitmapChanged) {
                this.bitmapChanged = false;
            }
            if (this.restoreRequest) {
                this.restoreRequest = false;
                return;
            }
            return;
        }
        if (changed || this.bitmapChanged) {
            // For a new image the limits are reset: a defined minimum is replaced by the
            // crop-derived value, while a defined maximum keeps its value.
            if (this.bitmapChanged) {
                this.baseMatrix.reset();
                if (!this.minZoomDefined) {
                    this.minZoom = ZOOM_INVALID;
                } else {
                    this.minZoom = computeMinZoom();
                }
                if (!this.maxZoomDefined) {
                    this.maxZoom = ZOOM_INVALID;
                }
            }
            // Captured before the rebuild: the old base scale (1 after the reset above), the user
            // scale, and adjustScale, min(1, 1/oldBaseScale).
            float oldBaseScale = getScale(this.baseMatrix);
            float currentScale = getScale();
            float targetScale = 1.0f;
            float adjustScale = Math.min(1.0f, 1.0f / oldBaseScale);
            getProperBaseMatrix(drawable, this.baseMatrix);
            float newBaseScale = getScale(this.baseMatrix);
            if (this.bitmapChanged) {
                // suppMatrix was reset with the new image, so the image appears at its plain fit.
                setImageMatrix(getImageViewMatrix());
            } else if (changed) {
                if (!this.minZoomDefined) {
                    this.minZoom = ZOOM_INVALID;
                } else {
                    this.minZoom = computeMinZoom();
                }
                if (!this.maxZoomDefined) {
                    this.maxZoom = ZOOM_INVALID;
                }
                setImageMatrix(getImageViewMatrix());
                postTranslate(-deltaWidth, -deltaHeight);
                if (!this.userScaled) {
                    zoomTo(1.0f);
                } else {
                    // A base scale going from 0.5 to 0.4 at user scale 1.2 gives a target of 1.5,
                    // keeping the on-screen scale at 0.6; a user scale within 0.001 of adjustScale
                    // keeps the target at 1.
                    if (Math.abs(currentScale - adjustScale) > 0.001d) {
                        targetScale = oldBaseScale / newBaseScale * currentScale;
                    }
                    zoomTo(targetScale);
                }
            }
            this.userScaled = false;
            // Clamps a target that is out of range; a 100x100 image in a 1080x1920 view has a
            // maximum of about 0.74, so the target of 1 zooms to 0.74.
            if (targetScale > getMaxScale() || targetScale < getMinScale()) {
                zoomTo(targetScale);
            }
            if (!this.restoreRequest) {
                center(true, true);
            }
            if (this.bitmapChanged) {
                this.bitmapChanged = false;
            }
            if (this.restoreRequest) {
                this.restoreRequest = false;
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false while a new image awaits layout leaves the event unconsumed.
        if (this.bitmapChanged) {
            return false;
        }
        // The scale detector sees every event; the gesture detector is fed only when no pinch is
        // in progress.
        this.scaleDetector.onTouchEvent(motionEvent);
        if (!this.scaleDetector.isInProgress()) {
            this.gestureDetector.onTouchEvent(motionEvent);
        }
        // Masked action 1 is ACTION_UP; lifting the finger lets onUp restore the minimum scale.
        if ((motionEvent.getAction() & 255) == 1) {
            return onUp();
        }
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Before the first layout, computeMinZoom gives ZOOM_INVALID here, so both limits are
        // later computed and MAX_ZOOM is not used.
        setImageBitmap(bitmap, computeMinZoom(), MAX_ZOOM);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        setImageDrawable(drawable, computeMinZoom(), MAX_ZOOM);
    }

    @Override
    public void setImageResource(int resId) {
        Context context = getContext();
        setImageDrawable(AppCompatResources.getDrawable(context, resId));
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // Any other type would make ImageView place the drawable itself and ignore the matrices.
        if (scaleType != ImageView.ScaleType.MATRIX) {
            throw new IllegalArgumentException("Unsupported scaleType. Only ScaleType.MATRIX can be used");
        }
        super.setScaleType(scaleType);
    }

    public CropImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CropImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.baseMatrix = new Matrix();
        this.suppMatrix = new Matrix();
        this.displayMatrix = new Matrix();
        this.handler = new Handler();
        this.layoutRunnable = null;
        this.userScaled = false;
        this.maxZoom = MAX_ZOOM;
        this.minZoom = ZOOM_INVALID;
        this.baseScale = 1.0f;
        this.matrixValues = new float[9];
        this.thisWidth = -1;
        this.thisHeight = -1;
        this.center = new PointF();
        this.bitmapRect = new RectF();
        this.centerRect = new RectF();
        this.scrollRect = new RectF();
        this.cropRect = new RectF();
        init();
    }

    private void setImageBitmap(final Bitmap bitmap, final float tempMinZoom, final float tempMaxZoom) {
        // Defers until the view has a width; a bitmap is wrapped in FastBitmapDrawable so
        // getViewBitmap can read it back.
        if (getWidth() <= 0) {
            this.layoutRunnable = new Runnable() {
                @Override
                public void run() {
                    CropImageView.this.setImageBitmap(bitmap, tempMinZoom, tempMaxZoom);
                }
            };
        } else if (bitmap != null) {
            setImageDrawable(new com.fenriro.sdk.core.ui.widget.crop.FastBitmapDrawable(bitmap), tempMinZoom, tempMaxZoom);
        } else {
            setImageDrawable(null, tempMinZoom, tempMaxZoom);
        }
    }

    private void setImageDrawable(final Drawable drawable, final float tempMinZoom, final float tempMaxZoom) {
        // Same deferral as setImageBitmap, replacing any earlier pending assignment.
        if (getWidth() <= 0) {
            this.layoutRunnable = new Runnable() {
                @Override
                public void run() {
                    CropImageView.this.setImageDrawable(drawable, tempMinZoom, tempMaxZoom);
                }
            };
        } else {
            updateImageDrawable(drawable, tempMinZoom, tempMaxZoom);
        }
    }

    private Matrix getImageViewMatrix(Matrix matrix) {
        // Applies the base fit first, then the given matrix, so user pans are in view pixels after
        // fitting.
        this.displayMatrix.set(this.baseMatrix);
        this.displayMatrix.postConcat(matrix);
        return this.displayMatrix;
    }

    private float getScale() {
        return getScale(this.suppMatrix);
    }

    private void zoomTo(float scale, float centerX, float centerY) {
        // Clamps only at the maximum; callers that need the minimum clamp it themselves.
        if (scale > getMaxScale()) {
            scale = getMaxScale();
        }
        // Converts the absolute target into a relative factor: at scale 1.2 a target of 1.5 posts
        // 1.25.
        postScale(scale / getScale(), centerX, centerY);
        adjustCropAreaImage();
    }

    private void zoomTo(float scale, float durationMs) {
        PointF center = getCenter();
        zoomTo(scale, center.x, center.y, durationMs);
    }

    private void zoomTo(float scale, final float centerX, final float centerY, final float durationMs) {
        if (scale > getMaxScale()) {
            scale = getMaxScale();
        }
        final long startTime = System.currentTimeMillis();
        final float oldScale = getScale();
        final float deltaScale = scale - oldScale;
        // A trial copy of suppMatrix is scaled by the target, and its centering offset times the
        // target shifts the pivot.
        Matrix matrix = new Matrix(this.suppMatrix);
        matrix.postScale(scale, scale, centerX, centerY);
        RectF centerOffset = getCenter(matrix, true, true);
        final float destX = (scale * centerOffset.left) + centerX;
        final float destY = (centerOffset.top * scale) + centerY;
        // Frames run on the Handler made in the constructor. Each frame reads elapsed wall-clock
        // time, sets the absolute scale oldScale plus the eased change, and reposts until the
        // duration has passed; from 0.5 to 0.619 over 150 ms, the scale at 75 ms is about 0.559.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                float elapsed = Math.min(durationMs, System.currentTimeMillis() - startTime);
                CropImageView.this.zoomTo(oldScale + ((float) CropImageView.this.easeInOut(elapsed, deltaScale, durationMs)), destX, destY);
                if (elapsed < durationMs) {
                    CropImageView.this.handler.post(this);
                } else {
                    CropImageView cropImageView = CropImageView.this;
                    cropImageView.onZoomAnimationCompleted(cropImageView.getScale());
                    CropImageView.this.center(false, false);
                }
            }
        });
    }

    /**
     * The view midpoint from the last changed layout, returned as the live field rather than a
     * copy.
     */
    private PointF getCenter() {
        return this.center;
    }
}

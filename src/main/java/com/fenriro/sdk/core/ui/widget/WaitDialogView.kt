/*
 * Shows a waiting overlay with a blur layer, optionally over an image that comes from a given
 * bitmap or from a URI loaded through an ImageLoader set beforehand. Because it is clickable and
 * focusable, it takes touches so that views beneath cannot react while it is shown. Hiding it with
 * GONE clears the image bitmap.
 */
package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ext.isNullOrEmpty
import com.fenriro.sdk.core.ui.R
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.core.ui.widget.blur.BlurView

class WaitDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This may be null. In that case showBlurredImage(uri) still shows the image view but loads
     * nothing into it.
     */
    private var imageLoader: ImageLoader? = null

    init {
        context.layoutInflater.inflate(R.layout.layout_wait_dialog, this)
        // consume touch events
        isClickable = true
        isFocusable = true
    }

    fun setImageLoader(loader: ImageLoader) {
        imageLoader = loader
    }

    fun setText(@StringRes resId: Int) {
        findViewById<TextView>(R.id.waitDialogNoteView).setText(resId)
    }

    /**
     * Only GONE drops the bitmap. INVISIBLE keeps the image in the view.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility == View.GONE) {
            findViewById<AppCompatImageView>(R.id.waitDialogImageView).setImageBitmap(null)
        }
        super.setVisibility(visibility)
    }

    fun showBlurredBackground() {
        findViewById<BlurView>(R.id.waitDialogBlurView).isVisible = true
        findViewById<AppCompatImageView>(R.id.waitDialogImageView).isGone = true
    }

    fun showBlurredImage(picture: Bitmap) {
        findViewById<AppCompatImageView>(R.id.waitDialogImageView).setImageBitmap(picture)
        showBlurredImageView()
    }

    /**
     * When isNullOrEmpty reports the URI as empty, falls back to the plain blurred background with
     * the image view hidden.
     */
    fun showBlurredImage(uri: Uri) {
        if (uri.isNullOrEmpty()) {
            showBlurredBackground()
        } else {
            imageLoader?.loadImage(
                findViewById<AppCompatImageView>(R.id.waitDialogImageView),
                uri
            )
            showBlurredImageView()
        }
    }

    private fun showBlurredImageView() {
        findViewById<BlurView>(R.id.waitDialogBlurView).isVisible = true
        findViewById<AppCompatImageView>(R.id.waitDialogImageView).isVisible = true
    }
}

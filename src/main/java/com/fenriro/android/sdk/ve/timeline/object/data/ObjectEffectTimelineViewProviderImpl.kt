/*
 * Creates and refreshes the views that represent object effects on the timeline. provideView picks
 * the view type from the effect subtype and sets its width from the effect duration.
 * updateViewIfNeeded refreshes only text effects when their text or duration changes. The last two
 * methods give every view a random background color and the same selectable outline drawable.
 */
package com.fenriro.android.sdk.ve.timeline.`object`.data

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper

import com.fenriro.android.sdk.ve.timeline.R
import com.fenriro.sdk.core.ui.ext.getResIdFromAttr
import com.fenriro.sdk.veui.domain.TimelineViewProvider
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.domain.effects.ObjectEffect.PixelateEffect
import com.fenriro.sdk.veui.domain.effects.ObjectEffect.StickerEffect
import com.fenriro.sdk.veui.domain.effects.ObjectEffect.TextEffect
import com.fenriro.sdk.veui.domain.effects.TimedEffect

import kotlin.math.roundToInt
import kotlin.random.Random

internal class ObjectEffectTimelineViewProviderImpl : TimelineViewProvider {

    override fun provideView(context: Context, info: TimedEffect, timeMsPerPixel: Double): View {
        // Throws IllegalArgumentException for any TimedEffect that is not an ObjectEffect.
        require(info is ObjectEffect)

        // Text and pixelate effects both use a TextView styled through the theme's
        // timelineTextViewStyle attribute. Any other ObjectEffect subtype gets an empty View.
        val view = when (info) {
            is TextEffect -> TextView(
                ContextThemeWrapper(context, context.getResIdFromAttr(R.attr.timelineTextViewStyle))
            ).also { textView ->
                textView.text = info.appearanceParams.text
            }

            is StickerEffect -> {
                // FIT_START scales the image down to the view's bounds and aligns it to the start.
                ImageView(context).also { imageView ->
                    imageView.scaleType = ImageView.ScaleType.FIT_START
                    imageView.contentDescription = info.title
                    imageView.setImageURI(info.uri)
                }
            }

            is PixelateEffect -> TextView(
                ContextThemeWrapper(context, context.getResIdFromAttr(R.attr.timelineTextViewStyle))
            ).also { textView ->
                textView.text = info.title
            }

            else -> View(context)
        }

        // Width is the duration multiplied by timeMsPerPixel and rounded. For example, 3000 ms
        // with timeMsPerPixel 0.1 gives 300. A NaN product makes roundToInt throw.
        val objectEffectWidth = (info.effectDurationMs * timeMsPerPixel).roundToInt()

        // Only the width is fixed; the height wraps the content.
        view.layoutParams =
            ViewGroup.LayoutParams(objectEffectWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

        return view
    }

    override fun updateViewIfNeeded(
        view: View,
        newEffect: TimedEffect,
        previousEffect: TimedEffect,
        timeMsPerPixel: Double
    ) {
        // Views for non-text effects are never changed here.
        if (newEffect is TextEffect) {
            // A text effect must come with a TextView, and the previous effect must also be text,
            // or require throws.
            require(view is TextView)
            require(previousEffect is TextEffect)

            when {
                // A change in duration alone still resets the text but leaves the layout width as
                // it was.
                newEffect.appearanceParams.text != previousEffect.appearanceParams.text
                    || newEffect.effectDurationMs != previousEffect.effectDurationMs -> {
                    view.text = newEffect.appearanceParams.text
                }
            }
        }
    }

    // Each call picks a new random color with the given alpha
    override fun provideBackgroundColor(view: View, alpha: Int): Int {
        // Each channel comes from Random.nextInt(256), so it ranges from 0 to 255.
        return Color.argb(
            alpha,
            Random.nextInt(256),
            Random.nextInt(256),
            Random.nextInt(256)
        )
    }

    /**
     * Every view gets the same outline, whatever its effect type.
     */
    override fun provideBackgroundOutlineResource(view: View): Int {
        return R.drawable.bg_selectable_object_effect
    }
}

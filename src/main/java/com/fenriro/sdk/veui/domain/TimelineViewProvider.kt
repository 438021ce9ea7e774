/*
 * Contract for building and refreshing the Android View for a TimedEffect at a given
 * milliseconds-per-pixel scale, plus its background colour for an alpha and its outline drawable.
 */
package com.fenriro.sdk.veui.domain

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import com.fenriro.sdk.veui.domain.effects.TimedEffect

/**
 * Provides representational model for effect
 */
interface TimelineViewProvider {
    fun provideView(
        context: Context,
        info: TimedEffect,
        timeMsPerPixel: Double
    ): View

    fun updateViewIfNeeded(
        view: View,
        newEffect: TimedEffect,
        previousEffect: TimedEffect,
        timeMsPerPixel: Double
    )

    fun provideBackgroundColor(view: View, alpha: Int): Int

    @DrawableRes
    fun provideBackgroundOutlineResource(view: View): Int
}

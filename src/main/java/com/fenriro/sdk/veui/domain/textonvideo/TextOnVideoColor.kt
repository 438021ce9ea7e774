/*
 * Defines the fixed set of text-on-video colors and which color pairs with each selectable one.
 * getPairColor picks one of two pairing maps by the foreground flag, and findByColor turns a raw
 * resource id back into an entry, using a caller-chosen fallback.
 */
package com.fenriro.sdk.veui.domain.textonvideo

import androidx.annotation.ColorRes

import com.fenriro.sdk.veui.R

internal enum class TextOnVideoColor(@ColorRes val colorRes: Int) {
    WHITE(R.color.text_on_video_white),
    BLACK(R.color.text_on_video_black),
    YELLOW(R.color.text_on_video_yellow),
    RED(R.color.text_on_video_red),
    BLUE(R.color.text_on_video_blue),
    GREEN_NEON(R.color.text_on_video_greenNeon),
    DARK_BLUE(R.color.text_on_video_darkBlue),
    PURPLE(R.color.text_on_video_purple),
    MINT_GREEN(R.color.text_on_video_mintGreen),
    BROWN(R.color.text_on_video_brown),
    MAIN_GRAY(R.color.text_on_video_mainGray),
    GRAY(R.color.text_on_video_gray),
    /**
     * Appears only as a pair value and is left out of availableColors, so it is not offered as a
     * choice.
     */
    TRANSPARENT(R.color.text_on_video_transparent),
    ;

    /**
     * getValue throws for a key missing from the map, and each entry of availableColors has a key
     * in both maps.
     */
    fun getPairColor(isForForeground: Boolean): TextOnVideoColor =
        if (isForForeground) {
            foregroundColorPairs.getValue(this)
        } else {
            backgroundColorPairs.getValue(this)
        }

    companion object {

        val DEFAULT_FOREGROUND = WHITE

        /**
         * DefaultTextOnVideoColorProvider returns resource ids in this order.
         */
        val availableColors = arrayOf(
            DEFAULT_FOREGROUND,
            BLACK,
            YELLOW,
            RED,
            BLUE,
            GREEN_NEON,
            DARK_BLUE,
            PURPLE,
            MINT_GREEN,
            BROWN,
            MAIN_GRAY,
            GRAY,
        )

        /**
         * Every choice pairs with TRANSPARENT, so the foreground flag always yields the
         * transparent resource.
         */
        private val foregroundColorPairs = mapOf(
            DEFAULT_FOREGROUND to TRANSPARENT,
            BLACK to TRANSPARENT,
            YELLOW to TRANSPARENT,
            RED to TRANSPARENT,
            BLUE to TRANSPARENT,
            GREEN_NEON to TRANSPARENT,
            DARK_BLUE to TRANSPARENT,
            PURPLE to TRANSPARENT,
            MINT_GREEN to TRANSPARENT,
            BROWN to TRANSPARENT,
            MAIN_GRAY to TRANSPARENT,
            GRAY to TRANSPARENT,
        )

        /**
         * White, yellow and gray pair with black, and every other entry pairs with white; for
         * example, RED gives WHITE.
         */
        private val backgroundColorPairs = mapOf(
            DEFAULT_FOREGROUND to BLACK,
            BLACK to DEFAULT_FOREGROUND,
            YELLOW to BLACK,
            RED to DEFAULT_FOREGROUND,
            BLUE to DEFAULT_FOREGROUND,
            GREEN_NEON to DEFAULT_FOREGROUND,
            DARK_BLUE to DEFAULT_FOREGROUND,
            PURPLE to DEFAULT_FOREGROUND,
            MINT_GREEN to DEFAULT_FOREGROUND,
            BROWN to DEFAULT_FOREGROUND,
            MAIN_GRAY to DEFAULT_FOREGROUND,
            GRAY to BLACK
        )

        /**
         * Scans all entries, including TRANSPARENT. The first match wins, and an unknown id
         * returns defaultColor.
         */
        fun findByColor(
            @ColorRes colorRes: Int,
            defaultColor: TextOnVideoColor,
        ): TextOnVideoColor =
            values().find { it.colorRes == colorRes }
                ?: defaultColor
    }
}

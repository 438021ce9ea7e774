/*
 * Builds one appearance set for each Gradient constant, in declaration order. Each set holds a
 * background, a hint text colour, a text colour and an answer background colour, all as resource
 * ids. WHITE gets a solid white background with black text and hint and answer colours made for
 * white. Every other constant gets a gradient between its own start and end colours, with white
 * text and shared hint and answer colours.
 */
package com.fenriro.sdk.veui.domain

import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.ui.InteractionOnVideoAppearanceParamsProvider
import com.fenriro.sdk.veui.ui.interaction.Background
import com.fenriro.sdk.veui.ui.interaction.InteractionOnVideoAppearanceParams

class DefaultInteractionOnVideoAppearanceParamsProvider :
    InteractionOnVideoAppearanceParamsProvider {
    override fun provideAppearanceParams(): List<InteractionOnVideoAppearanceParams> {
        // Adding a Gradient constant automatically adds a gradient-style entry through the else
        // branch.
        return Gradient.values().map {
            when (it) {

                Gradient.WHITE -> {
                    InteractionOnVideoAppearanceParams(
                        bgType = Background.Solid(R.color.white),
                        hintTextColor = R.color.interaction_on_video_hint_for_white,
                        textColor = R.color.black,
                        answerBgColor = R.color.interaction_on_video_answer_bg_for_white
                    )
                }

                else -> {
                    InteractionOnVideoAppearanceParams(
                        bgType = Background.Gradient(
                            startColorResId = it.startColorRes,
                            endColorResId = it.endColorRes
                        ),
                        hintTextColor = R.color.interaction_on_video_hint_for_any,
                        textColor = R.color.white,
                        answerBgColor = R.color.interaction_on_video_answer_bg_for_any
                    )
                }
            }
        }
    }
}

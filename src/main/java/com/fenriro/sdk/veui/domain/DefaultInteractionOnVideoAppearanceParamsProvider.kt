package com.fenriro.sdk.veui.domain

import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.ui.InteractionOnVideoAppearanceParamsProvider
import com.fenriro.sdk.veui.ui.interaction.Background
import com.fenriro.sdk.veui.ui.interaction.InteractionOnVideoAppearanceParams

class DefaultInteractionOnVideoAppearanceParamsProvider :
    InteractionOnVideoAppearanceParamsProvider {
    override fun provideAppearanceParams(): List<InteractionOnVideoAppearanceParams> {
        // One entry per Gradient value, in declaration order, so list length and order follow that
        // enum.
        return Gradient.values().map {
            when (it) {

                // A solid white background needs black text and its own hint and answer colors to
                // stay readable.
                Gradient.WHITE -> {
                    InteractionOnVideoAppearanceParams(
                        background = Background.Solid(R.color.white),
                        hintBg = R.color.interaction_on_video_hint_for_white,
                        fontColor = R.color.black,
                        answerBg = R.color.interaction_on_video_answer_bg_for_white
                    )
                }

                else -> {
                    // Every other gradient uses its start and end colors with white text.
                    InteractionOnVideoAppearanceParams(
                        background = Background.Gradient(
                            startColor = it.startColorRes,
                            endColor = it.endColorRes
                        ),
                        hintBg = R.color.interaction_on_video_hint_for_any,
                        fontColor = R.color.white,
                        answerBg = R.color.interaction_on_video_answer_bg_for_any
                    )
                }
            }
        }
    }
}

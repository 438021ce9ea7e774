/*
 * Supplies a list of appearance parameters for interactions shown over video.
 */
package com.fenriro.sdk.veui.ui

import com.fenriro.sdk.veui.ui.interaction.InteractionOnVideoAppearanceParams

interface InteractionOnVideoAppearanceParamsProvider {
    fun provideAppearanceParams(): List<InteractionOnVideoAppearanceParams>
}

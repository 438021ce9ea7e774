/*
 * Gives the colour picker base adapter the interaction appearance params and paints each picker
 * swatch from that param's background. A solid background becomes one resolved colour, and a
 * gradient becomes a two-colour array ordered start then end.
 */
package com.fenriro.sdk.veui.ui.interaction

import androidx.core.content.ContextCompat
import com.fenriro.sdk.veui.ui.AbstractColorPickerAdapter
import com.fenriro.sdk.veui.ui.widget.CheckableColorView

internal class EditorInteractionAppearanceAdapter(
    appearanceParams: List<InteractionOnVideoAppearanceParams>,
    countOnPage: Int
) : AbstractColorPickerAdapter<InteractionOnVideoAppearanceParams>(
    colors = appearanceParams,
    countOnPage = countOnPage
) {

    override fun setupPickerAppearance(
        view: CheckableColorView,
        params: InteractionOnVideoAppearanceParams
    ) {
        // A null bgType changes nothing, so the view keeps whatever colour it already had.
        when (val bgType : Background? = params.bgType) {
            is Background.Solid -> {
                val color = ContextCompat.getColor(view.context, bgType.colorResId)
                view.color = color
            }
            is Background.Gradient -> {
                // Both resources are resolved against the view's context in start, end order, so
                // the view always receives exactly two colours.
                val colors = listOf(
                    ContextCompat.getColor(view.context, bgType.startColorResId),
                    ContextCompat.getColor(view.context, bgType.endColorResId)
                ).toIntArray()
                view.colors = colors
            }
            null -> Unit
        }
    }
}

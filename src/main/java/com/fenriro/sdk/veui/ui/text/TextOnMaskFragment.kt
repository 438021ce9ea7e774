/*
 * Text editing screen that sends the entered text and its chosen foreground color to a
 * TextOnMaskHandler obtained through Koin. It builds on AbstractTextFragment, switches appearance
 * parameters off, and logs its lifecycle steps under one shared tag.
 */
package com.fenriro.sdk.veui.ui.text

import android.os.Bundle
import android.util.Log
import android.view.View
import com.fenriro.sdk.core.data.TextOnMaskHandler
import androidx.core.content.ContextCompat
import org.koin.android.ext.android.inject

class TextOnMaskFragment : AbstractTextFragment() {
    companion object {
        const val TAG = "TextOnMaskFragment"

        @JvmStatic
        fun newInstance(): TextOnMaskFragment {
            return TextOnMaskFragment()
        }
    }

    private val textOnMaskHandler by inject<TextOnMaskHandler>()

    override val supportsAppearanceParams: Boolean = false

    override fun processText() {
        val str = text
        // When the fragment has no context, the color is passed as 0 and the handler still
        // receives the text.
        val color = context?.run { ContextCompat.getColor(this, currentForegroundTextColorRes) } ?: 0
        textOnMaskHandler.applyText(str, color)
    }

    override fun onResume() {
        super.onResume()
        // All lifecycle logs share this tag, so they can be filtered together with other screens.
        Log.d("VEFragmentsFlow", "TextOnMaskFragment - onResume")
    }

    override fun onPause() {
        super.onPause()
        Log.d("VEFragmentsFlow", "TextOnMaskFragment - onPause")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("VEFragmentsFlow", "TextOnMaskFragment - onViewCreated")
    }

    override fun onDone() {}
}

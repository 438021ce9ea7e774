/*
 * Holds tooltip styling as observable Compose state, so readers recompose when a field is
 * reassigned. The color goes through ColorState.colorStateOf, while the other values are wrapped
 * in mutableStateOf, with raw float paddings and minimum height converted to Dp.
 */
package tooltip

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import state.ColorState

class PaddingState(backgroundColor: Long,  startPadding: Float,  topPadding: Float,  endPadding: Float,  shape: PaddingValues, bottomPadding: Float,  minHeight: Float, ) {
     @JvmField val backgroundColor = ColorState.colorStateOf(backgroundColor)
     @JvmField val startPadding = mutableStateOf(Dp(startPadding))
     @JvmField val topPadding = mutableStateOf(Dp(topPadding))
     @JvmField val endPadding = mutableStateOf(Dp(endPadding))
     @JvmField val shape = mutableStateOf(shape)
     @JvmField val bottomPadding = mutableStateOf(Dp(bottomPadding))
     @JvmField val minHeight = mutableStateOf(Dp(minHeight))

     /**
      * These getters unwrap the state and the Dp back to a plain Float, reading the current value
      * on each call.
      */
     val StartPadding: Float
        get() = startPadding.value.value

     val EndPadding: Float
        get() = endPadding.value.value

     val TopPadding: Float
        get() = topPadding.value.value
     }

package state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

/** Holders of a colour given as its packed value (Color.value). */
object ColorState {
    fun colorStateOf(color: Long): MutableState<Color> = mutableStateOf(Color(color.toULong()))
}

package app.community.widgets

import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally

/**
 * Exit transitions of the feed's card rows: a square card that is hidden shrinks out of its row
 * while it fades.
 */
object ExitAnimationManager {
    val squareCard: ExitTransition = shrinkHorizontally() + fadeOut()
}

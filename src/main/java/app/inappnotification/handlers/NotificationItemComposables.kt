package app.inappnotification.handlers

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.animation.LazyLoadingAnimation
import app.util.i

object NotificationItemComposables {
    /**
     * A placeholder list item that shows LazyLoadingAnimation. It is kept as one shared lambda
     * instance.
     */
    val notificationItemComposable: @Composable LazyItemScope.() -> Unit = {
        LazyLoadingAnimation(
            i(
                Modifier,
                1.0f
            ),
            80
        )
    }
}

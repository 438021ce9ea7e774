/*
 * Holds a lazy-list item content lambda that draws LazyLoadingAnimation at full width, with 80 as
 * its second argument.
 */
package app.inappnotification.handlers

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.animation.LazyLoadingAnimation
import androidx.compose.foundation.layout.fillMaxWidth

object NotificationItemComposables {
    /**
     * Stored as a val on an object, so every use shares one lambda instance.
     */
    val notificationItemComposable: @Composable LazyItemScope.() -> Unit = {
        LazyLoadingAnimation(
            Modifier.fillMaxWidth(1.0f),
            80
        )
    }
}

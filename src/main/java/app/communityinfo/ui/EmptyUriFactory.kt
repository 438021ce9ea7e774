/*
 * Initializer that creates a fresh mutable state holding Uri.EMPTY each time it is invoked.
 */
package app.communityinfo.ui

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object EmptyUriFactory : () -> MutableState<Uri> {

    override fun invoke(): MutableState<Uri> =
        mutableStateOf(Uri.EMPTY)
}

/*
 * Shows a short toast with fixed placeholder text each time it is invoked.
 */
package app.communityfeed.callbacks

import android.content.Context
import android.widget.Toast

/**
 * Displays not implemented toast.
 */
internal class NotImplementedToast(private val context: Context) : () -> Unit {
    override fun invoke() {
        Toast.makeText(context, "Soon to be implemented", Toast.LENGTH_SHORT).show()
    }
}

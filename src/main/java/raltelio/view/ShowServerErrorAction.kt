package raltelio.view

import android.content.Context
import app.general.extensions.showToast
/**
 * Shows the server error message together with the given text.
 */
class ShowServerErrorAction(
    private val context: Context
) : (String?) -> Unit {
    /**
     * The caught error's text is passed to showToast together with server_error_message.
     */
    override fun invoke(localizedMessage: String?) {
        context.showToast(
            world.eve.coto.R.string.server_error_message,
            localizedMessage
        )
    }
}

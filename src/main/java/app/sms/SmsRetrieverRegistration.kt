/*
 * Effect result that unregisters the held receiver from the held context once Compose disposes the
 * effect.
 */
package app.sms

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult

class SmsRetrieverRegistration(
    private val context: Context,
    private val receiver: SmsRetrieverReceiver
) : DisposableEffectResult {

    override fun dispose() {
        context.unregisterReceiver(receiver)
    }
}

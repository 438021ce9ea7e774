/*
 * Broadcast receiver that passes each received intent, which may be null, to whatever callback the
 * given Compose state holds when the intent arrives.
 */
package app.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State

class SmsRetrieverReceiver(
    private val listener: State<(Intent?) -> Unit>
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        listener.value.invoke(intent)
    }
}

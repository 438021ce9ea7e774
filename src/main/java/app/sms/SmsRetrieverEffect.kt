/*
 * Registers an Android broadcast receiver for the SMS retrieved action while this composable is in
 * composition, and hands each received intent to the newest callback. When the effect is disposed,
 * SmsRetrieverRegistration unregisters the receiver.
 */
package app.sms

import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

@Composable
fun registerSmsListener(broadCastPermission: (Intent?) -> Unit) {

    val context = LocalContext.current
    // The receiver reads the state on each broadcast, so it always calls the latest callback
    val currentOnSmsReceived = rememberUpdatedState(broadCastPermission)

    // The effect is keyed on the context, so a new context unregisters the old receiver and
    // registers a fresh one.
    DisposableEffect(context) {

        val filter = IntentFilter(
            "com.google.android.gms.auth.api.phone.SMS_RETRIEVED"
        )

        val receiver = SmsRetrieverReceiver(
            listener = currentOnSmsReceived
        )

        context.registerReceiver(
            receiver,
            filter,
            "com.google.android.gms.auth.api.phone.permission.SEND",
            null
        )

        SmsRetrieverRegistration(
            context = context,
            receiver = receiver
        )
    }
}

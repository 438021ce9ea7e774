/*
 * Reacts to system time zone changes by emitting SettingsSave to the settings emitter. The emit
 * runs on the injected coroutine scope because onReceive itself cannot suspend.
 */
package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.event.SettingsEvent
import flow.Emitter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TimeZoneChangedReceiver @Inject constructor(
    private val userSettingsStore: Emitter<SettingsEvent>,
    private val scope: CoroutineScope,
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Any other action, or a null intent, fails this check and is ignored.
        if (intent?.action == Intent.ACTION_TIMEZONE_CHANGED) {
            scope.launch {
                userSettingsStore.emit(SettingsEvent.SettingsSave)
            }
        }
    }
}

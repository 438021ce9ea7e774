package ly.img.android.pesdk.backend.operator.headless

import android.app.Activity
import android.content.Context
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * Renders an editor result in the background and broadcasts it. This app has no background render
 * service: a broadcast export is refused, and an export with an activity result renders in the
 * editor itself (EditorSaveState.saveResult).
 */
object RenderServiceDispatcher {

    @JvmStatic
    fun errorIfUnavailable() {
        throw UnsupportedOperationException("No background render service in this app")
    }

    @JvmStatic
    fun getBroadcastPermissionForReceiver(context: Context, broadcastReceiverName: String): String =
        "${context.packageName}.permission.$broadcastReceiverName"

    @JvmStatic
    fun startExport(activity: Activity, stateHandler: StateHandler, broadcastAction: String?, broadcastPermission: String?) {
        if (broadcastAction != null) errorIfUnavailable()
    }
}

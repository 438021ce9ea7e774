/*
 * Runtime permission helper that keeps one waiting Response: getPermission stores it and asks
 * through the delegator, and onRequestPermissionsResult answers and clears it when the result
 * carries this object's request code. The check methods read the manifest and the granted state.
 */
package ly.img.android.pesdk.ui.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import ly.img.android.pesdk.ui.activity.ImgLyIntent

/**
 * Asks for runtime permissions on behalf of an editor and answers the waiting [Response] when the
 * activity reports the user's choice.
 */
object PermissionRequest {

    interface Response {
        fun permissionGranted()
        fun permissionDenied()
    }

    @JvmField
    val NEEDED_EXPORT_NOTIFICATION_PERMISSION: Array<String> = arrayOf(Manifest.permission.POST_NOTIFICATIONS)

    private const val REQUEST_CODE = 0x494d
    /**
     * Only one request waits at a time; a second getPermission before the result replaces the
     * earlier Response, which then gets no answer.
     */
    private var pending: Response? = null

    @JvmStatic
    fun hasPermissionInManifest(context: Context, permission: String): Boolean =
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions?.contains(permission) == true

    @JvmStatic
    fun hasAllPermission(context: Context, permissions: Array<String>): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun getPermission(delegator: ImgLyIntent.ResultDelegator, permissions: Array<String>, response: Response) {
        pending = response
        delegator.requestPermissions(permissions, REQUEST_CODE)
    }

    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        val response = pending ?: return
        // Cleared before answering, so the Response may start a new request from its own callback.
        pending = null
        // An empty result, as when the dialog is cancelled, counts as denied, as does any single
        // refusal.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            response.permissionGranted()
        } else {
            response.permissionDenied()
        }
    }
}

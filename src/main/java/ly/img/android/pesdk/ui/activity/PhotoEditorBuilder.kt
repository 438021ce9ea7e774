package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.app.Fragment
import android.content.Intent

import ly.img.android.pesdk.PhotoEditorSettingsList

/**
 * Builder for the photo editor. Its own start overloads pass an empty permission array, so the
 * filtered list is empty and no permission is requested by them.
 */
open class PhotoEditorBuilder : EditorBuilder {

    /**
     * Creates a new builder for the editor
     */
    constructor(activity: Activity) : this(activity, activityClass)

    /**
     * Creates a new builder for the editor with
     * existing intent data of previous saved state.
     *
     * @param intent an intent with the editor state.
     */
    constructor(intent: Intent) : super(intent)

    /**
     * Targets activityClazz explicitly. The single-argument Activity constructor passes the
     * companion activityClass here.
     */
    constructor(activity: Activity, activityClazz: Class<out Activity>) : super(activity, activityClazz)

    /**
     * Set a settings list.
     * Copy all important data from the settings list.
     *
     * @param settingsList from the previous editor
     */
    open fun setSettingsList(settingsList: PhotoEditorSettingsList): PhotoEditorBuilder {
        // Narrows the accepted type to PhotoEditorSettingsList and returns PhotoEditorBuilder so
        // calls can keep chaining on this type.
        super.setSettingsList(settingsList)
        return this
    }

    companion object {
        /**
         * Default target activity. PhotoEditorActivityResultContract also falls back to it when it
         * is given no class.
         */
        @JvmField
        val activityClass: Class<out Activity> = PhotoEditorActivity::class.java
    }

    /**
     * Start a broadcast receiver.
     * If you start this PhotoEditorIntent, a result Intent would be sendend to your BroadcastReceiver.
     * The *broadcastReceiverName* is used in the IntentFilter
     * to identify the broadcast later.
     * You can send multiply Broadcasts for different results.
     */
    open fun startActivityForBroadcast(context: Activity, broadcastId: String) {
        // Goes through the ResultDelegator overload with no permissions. The broadcast name and
        // permission extras are written onto this builder's intent.
        super.startActivityForBroadcast(ResultDelegator(context), broadcastId, arrayOf())
    }

    /**
     * If there is a missing permission, then a system popup will show up for allow
     * or abort.
     * The response is a PermissionRequest.Response, if the current activity give back
     * a positive response by invoking PermissionRequest#Response.permissionGranted()
     * then the Editor will start.
     *
     * @param context the current activity
     * @param resultId the unique result int
     */
    override fun startActivityForResult(context: Activity, resultId: Int) {
        super.startActivityForResult(ResultDelegator(context), resultId, arrayOf())
    }

    /**
     * If there is a missing permission, then a system popup will show up for allow
     * or abort.
     * The response is a PermissionRequest.Response, if the current activity give back
     * a positive response by invoking PermissionRequest#Response.permissionGranted()
     * then the Editor will start.
     *
     * @param context the current fragment
     * @param resultId the unique result int
     */
    override fun startActivityForResult(context: Fragment, resultId: Int) {
        super.startActivityForResult(ResultDelegator(context), resultId, arrayOf())
    }

    /**
     * If there is a missing permission, then a system popup will show up for allow
     * or abort.
     * The response is a PermissionRequest.Response, if the current activity give back
     * a positive response by invoking PermissionRequest#Response.permissionGranted()
     * then the Editor will start.
     *
     * @param context the current fragment
     * @param resultId the unique result int
     */
    override fun startActivityForResult(context: androidx.fragment.app.Fragment, resultId: Int) {
        super.startActivityForResult(ResultDelegator(context), resultId, arrayOf())
    }
}

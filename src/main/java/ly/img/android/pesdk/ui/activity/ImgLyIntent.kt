package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.backend.operator.headless.RenderServiceDispatcher
import ly.img.android.pesdk.ui.utils.PermissionRequest

/**
 * Parcelable holder of the [Intent] that starts an editor,
 * carrying the [SettingsList] the editor is configured with.
 */
@Suppress("USELESS_ELVIS")
abstract class ImgLyIntent : Parcelable {

    /**
     * Entry names are used as intent extra keys through .name, so renaming an entry changes the
     * key and intents built with the old name no longer resolve their settings.
     */
    enum class Extra {
        SETTINGS_LIST
    }

    companion object {

        /**
         * Extra key for the receiver name. It is read back by broadcastName and is absent for
         * intents started for a result.
         */
        const val BROADCAST_NAME = "BROADCAST_NAME"
        /**
         * Extra key for the broadcast permission. startActivityForBroadcast fills it only if the
         * caller has not already set it.
         */
        const val BROADCAST_PERMISSION_NAME = "BROADCAST_PERMISSION"

        @JvmField
        val SETTINGS_LIST = EditorSDKResult.LegacySupport.SETTINGS_LIST
        @JvmField
        val SOURCE_IMAGE_URI = EditorSDKResult.LegacySupport.SOURCE_IMAGE_URI
        @JvmField
        val RESULT_IMAGE_URI = EditorSDKResult.LegacySupport.RESULT_IMAGE_URI

        /**
         * Key inside the wrapper Bundle under which the SettingsList parcelable sits. wrapBundle
         * and unwrapBundle must use the same key.
         */
        const val BUNDLE_EXTRA = "BUNDLE"

        /**
         * Creates an Intent Holder for the given intent.
         *
         * @param intent the intent you want to hold
         * @return a holder
         */
        @JvmStatic
        fun create(intent: Intent): ImgLyIntent {
            // AbstractBreak is the concrete holder for a bare intent. Its two abstract start
            // overrides do nothing.
            return AbstractBreak(intent)
        }

        /**
         * activityClass is ignored, so the target is whatever component the intent already names.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun create(intent: Intent, activityClass: Class<out Activity>): ImgLyIntent {
            return create(intent)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ImgLyIntent> = object : Parcelable.Creator<ImgLyIntent> {

            // Always rebuilds as AbstractBreak, so a subclass type is lost across parceling. Only
            // the intent survives.
            override fun createFromParcel(source: Parcel): ImgLyIntent {
                return AbstractBreak(source)
            }

            override fun newArray(size: Int): Array<ImgLyIntent?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Drops permissions not declared in the manifest, so they are neither checked nor
         * requested. Input order is kept, and an empty input gives an empty array.
         */
        private fun filterByManifestPermission(context: Context, permissions: Array<String>): Array<String> {
            val result = ArrayList<String>(permissions.size)
            for (permission in permissions) {
                if (PermissionRequest.hasPermissionInManifest(context, permission)) {
                    result.add(permission)
                }
            }
            return result.toTypedArray()
        }
    }

    /**
     * The held intent.
     * You can use the intent to get normal data from it,
     * and you can send it to start a new activity.
     * Prefer the start methods of this class for easy usage.
     *
     * If you want use your own Intent, you should make sure the
     * Intent is a correct type.
     * So prefere only usage of a fitting builder
     * For Example:
     *
     * ```
     * PhotoEditorBuilder builder = new PhotoEditorBuilder(intent);
     * ```
     */
    var intent: Intent

    constructor(intent: Intent) {
        this.intent = intent
    }

    /**
     * activityClass is ignored here as well. The intent's own component decides the target.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(intent: Intent, activityClass: Class<out Activity>) : this(intent)

    constructor(parcel: Parcel) {
        // Must read exactly what writeToParcel wrote, a single Intent parcelable. The !! throws if
        // the parcel held null there.
        this.intent = parcel.readParcelable<Intent>(Intent::class.java.classLoader)!!
    }

    /**
     * Builds an explicit intent that targets activityClass from the given activity.
     */
    internal constructor(activity: Activity, activityClass: Class<out Activity>) : this(Intent(activity, activityClass))

    open val broadcastName: String?
        get() = intent.getStringExtra(BROADCAST_NAME)

    open val broadcastPermissionName: String?
        get() = intent.getStringExtra(BROADCAST_PERMISSION_NAME)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * You should only call the function when you know any internal mechanic.
     * If not, then there is maybe another method for your usage.
     *
     * @return the current SettingsList from the builder
     * @see ly.img.android.pesdk.backend.model.state.manager.SettingsList
     */
    open fun internal_getSettingsList(): SettingsList {
        // Throws when the extra is missing or the bundle has nothing under BUNDLE_EXTRA. A null
        // settings list never leaves this method.
        return unwrapBundle(intent.getBundleExtra(Extra.SETTINGS_LIST.name))
            ?: throw RuntimeException("Editor Started without Intent, please use CameraPreviewBuilder or PhotoEditorBuilder")
    }

    open fun unwrapBundle(bundle: Bundle?): SettingsList? {
        // The settings list is nested in its own Bundle rather than put straight on the intent.
        // Any other parcelable stored under the key fails this cast.
        return bundle?.getParcelable<Parcelable>(BUNDLE_EXTRA) as SettingsList?
    }

    open fun wrapBundle(parcelable: Parcelable): Bundle {
        val bundle = Bundle()
        bundle.putParcelable(BUNDLE_EXTRA, parcelable)

        return bundle
    }

    /**
     * Sets the current SettingsList from the builder.
     *
     * @param settingsList The source
     * @see SettingsList
     */
    open fun setSettingsList(settingsList: SettingsList): ImgLyIntent {
        // Clears any earlier settings bundle before the new one is stored, so only one settings
        // list is carried.
        intent.removeExtra(Extra.SETTINGS_LIST.name)
        intent.putExtra(Extra.SETTINGS_LIST.name, wrapBundle(settingsList))
        return this
    }

    /**
     * Start the editor Activity.
     * You use on most Android systems any [ResultDelegator].
     * The *resultID* is used to identify the result later.
     *
     * **This builder setup is a inner State part. So be sure you know what you do!**
     *
     * @param delegator from the start method.
     * @param resultId  the result id in the onActivityResult method
     */
    fun startActivityForResult(delegator: ResultDelegator, resultId: Int, permissions: Array<String>) {
        // Filtering first means a permission absent from the manifest can neither block the start
        // nor trigger a request.
        val filterdPermissions = filterByManifestPermission(delegator.context, permissions)
        if (PermissionRequest.hasAllPermission(delegator.context, filterdPermissions)) {
            delegator.startActivityForResult(intent, resultId)
        } else {
            // On denial the editor is never started; only the delegator's callback hears about it.
            PermissionRequest.getPermission(delegator, filterdPermissions, object : PermissionRequest.Response {
                override fun permissionGranted() {
                    // The editor is started before the caller's own permissionGranted callback
                    // runs.
                    delegator.startActivityForResult(intent, resultId)
                    delegator.permissionGranted()
                }

                override fun permissionDenied() {
                    delegator.permissionDenied()
                }
            })
        }
    }

    /**
     * Start a broadcast receiver.
     *
     *
     * If you start this Intent, a result Intent would be sendend to your [BroadcastReceiver].
     *
     *
     * The *broadcastReceiverName* is used in the [IntentFilter]
     * to identify the broadcast later.
     *
     *
     * You can send multiply Broadcasts for different results.<br></br>
     * If the context is a [Activity] then there can show up an permission popup.<br></br>
     * The activity have to react on the gotten permission callback from the activity.
     *
     *
     * **This builder setup is a inner State part. So be sure you know what you do!**
     *
     * @param delegator             from the start method.
     * @param broadcastReceiverName the intent filter name to get the results
     */
    fun startActivityForBroadcast(delegator: ResultDelegator, broadcastReceiverName: String, permissions: Array<String>) {
        val filterdPermissions = filterByManifestPermission(delegator.context, permissions)

        // Runs before any extra is written, so if it fails the intent carries no broadcast data.
        RenderServiceDispatcher.errorIfUnavailable()

        // Overwrites an earlier receiver name, so a reused holder sends results only to the last
        // name given.
        intent.putExtra(BROADCAST_NAME, broadcastReceiverName)

        // A permission set earlier by the caller wins. Only when none is set is one derived from
        // the receiver name.
        if (!intent.hasExtra(BROADCAST_PERMISSION_NAME)) {
            intent.putExtra(BROADCAST_PERMISSION_NAME, RenderServiceDispatcher.getBroadcastPermissionForReceiver(delegator.context, broadcastReceiverName))
        }

        if (PermissionRequest.hasAllPermission(delegator.context, filterdPermissions)) {
            // Started with startActivity rather than for a result, because results arrive as a
            // broadcast to the named receiver.
            delegator.startActivity(intent)
        } else {

            PermissionRequest.getPermission(delegator, filterdPermissions, object : PermissionRequest.Response {
                override fun permissionGranted() {
                    delegator.startActivity(intent)
                    delegator.permissionGranted()
                }

                override fun permissionDenied() {
                    delegator.permissionDenied()
                }
            })
        }

    }

    /**
     * If there is a missing permission, then a system popup will show up for allow
     * or abort.<br></br>
     * The response is a [PermissionRequest.Response], if the current activity give back
     * a positive response by invoking [PermissionRequest.Response.permissionGranted]
     * then the Editor will start.
     *
     * @param context the current activity
     * @param resultId the unique result int
     */
    abstract fun startActivityForResult(context: Activity, resultId: Int)

    /**
     * If there is a missing permission, then a system popup will show up for allow
     * or abort.<br></br>
     * The response is a [PermissionRequest.Response], if the current activity give back
     * a positive response by invoking [PermissionRequest.Response.permissionGranted]
     * then the Editor will start.
     *
     * @param context the current fragment
     * @param resultId the unique result int
     */
    abstract fun startActivityForResult(context: Fragment, resultId: Int)


    /**
     * Start the editor Activity.
     * You use on most Android systems any Android Context.
     * The *resultID* is used to identify the result later.
     */
    open fun startActivityForResult(context: Activity, resultId: Int, permissions: Array<String>) {
        startActivityForResult(ResultDelegator(context), resultId, permissions)
    }

    /**
     * Start an onActivityResult handler.
     * This work with the original Android Fragment.
     * The *resultID* is used to identify the result later.
     */
    open fun startActivityForResult(context: Fragment, resultId: Int, permissions: Array<String>) {
        startActivityForResult(ResultDelegator(context), resultId, permissions)
    }

    /**
     * Start a broadcast receiver.
     * If you start this Intent, a result Intent would be sendend to your [BroadcastReceiver].
     * The *broadcastReceiverName* is used in the [IntentFilter]
     * to identify the broadcast later.
     * You can send multiply Broadcasts for different results.
     */
    @Suppress("MemberVisibilityCanPrivate")
    open fun startActivityForBroadcast(context: Activity, broadcastReceiverName: String, permissions: Array<String>) {
        startActivityForBroadcast(ResultDelegator(context), broadcastReceiverName, permissions)
    }

    /**
     * Start a broadcast receiver.
     * If you start this Intent, a result Intent would be sendend to your [BroadcastReceiver].
     * The *broadcastReceiverName* is used in the [IntentFilter]
     * to identify the broadcast later.
     * You can send multiply Broadcasts for different results.
     */
    open fun startActivityForBroadcast(context: Fragment, broadcastReceiverName: String, permissions: Array<String>) {

        startActivityForBroadcast(ResultDelegator(context), broadcastReceiverName, permissions)
    }

    /**
     * Start a broadcast receiver.
     * If you start this Intent, a result Intent would be sendend to your [BroadcastReceiver].
     * The *broadcastReceiverName* is used in the [IntentFilter]
     * to identify the broadcast later.
     * You can send multiply Broadcasts for different results.
     */
    open fun startActivityForBroadcast(context: androidx.fragment.app.Fragment, broadcastReceiverName: String, permissions: Array<String>) {

        startActivityForBroadcast(ResultDelegator(context), broadcastReceiverName, permissions)
    }

    /**
     * Start an onActivityResult handler.
     * This work with the androidx Fragment.
     * The *resultID* is used to identify the result later.
     */
    open fun startActivityForResult(context: androidx.fragment.app.Fragment, resultId: Int, permissions: Array<String>) {
        startActivityForResult(ResultDelegator(context), resultId, permissions)
    }

    /**
     * Writes the intent data to the parcelable
     *
     * @param dest  the destination object
     * @param flags the flags
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the intent is written. Subclass type and any other state are not kept, matching the
        // Parcel constructor.
        dest.writeParcelable(this.intent, flags)
    }

    /**
     * Starts a Activity or Fragment for a [PermissionRequest.Response]
     */
    class ResultDelegator {
        /**
         * Each constructor sets exactly one of activity, fragment and androidXFragment. Every
         * method tries them in that order and uses the first that is not null.
         */
        private var activity: Activity? = null
        private var fragment: Fragment? = null
        private var androidXFragment: androidx.fragment.app.Fragment? = null
        private var callback: PermissionRequest.Response? = null

        constructor(activity: Activity) {
            this.activity = activity
            // callback stays null when the activity does not implement Response. permissionGranted
            // and permissionDenied then do nothing and return null.
            callback = activity as? PermissionRequest.Response
        }

        constructor(fragment: Fragment) {
            this.fragment = fragment
            // A fragment that implements Response takes precedence over its host activity.
            callback = fragment as? PermissionRequest.Response
                ?: fragment.activity as? PermissionRequest.Response
        }

        constructor(fragment: androidx.fragment.app.Fragment) {
            this.androidXFragment = fragment
            callback = fragment as? PermissionRequest.Response
                ?: fragment.activity as? PermissionRequest.Response
        }

        /**
         * For fragments this is the host activity. If the fragment is not attached, the chain
         * reaches androidXFragment!! or activity!! and throws.
         */
        val context: Context
            get() = activity ?: fragment?.activity ?: androidXFragment!!.activity!!

        fun permissionDenied(): Unit? = callback?.permissionDenied()

        fun permissionGranted(): Unit? = callback?.permissionGranted()

        fun raw(): Any {
            return activity ?: fragment ?: androidXFragment!!
        }

        fun requestPermissions(permissions: Array<String>, requestCode: Int) {
            // A non-null activity call yields Unit and ends the elvis chain. The next target is
            // tried only when the previous one is null.
            activity?.requestPermissions(permissions, requestCode)
                ?: this.fragment?.requestPermissions(permissions, requestCode)
                ?: androidXFragment!!.requestPermissions(permissions, requestCode)
        }

        fun startActivity(intent: Intent) {
            activity?.startActivity(intent)
                ?: this.fragment?.startActivity(intent)
                ?: androidXFragment!!.startActivity(intent)
        }

        fun startActivityForResult(intent: Intent, resultId: Int) {
            activity?.startActivityForResult(intent, resultId)
                ?: this.fragment?.startActivityForResult(intent, resultId)
                ?: androidXFragment!!.startActivityForResult(intent, resultId)
        }
    }

    /**
     * Concrete holder created by create() and CREATOR. Its no-arg start overrides have no effect,
     * so starting goes through the overloads that take a permissions array.
     */
    class AbstractBreak : ImgLyIntent {
        internal constructor(intent: Intent) : super(intent)
        internal constructor(source: Parcel) : super(source)
        internal constructor(activity: Activity, activityClass: Class<out Activity>) : super(activity, activityClass)

        override fun startActivityForResult(context: Activity, resultId: Int) {}
        override fun startActivityForResult(context: Fragment, resultId: Int) {}
    }
}

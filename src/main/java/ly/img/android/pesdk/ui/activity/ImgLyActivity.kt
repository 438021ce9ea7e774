package ly.img.android.pesdk.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import ly.img.android.IMGLY
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.sdk.IMGLYEventAccessors

/**
 * Base of the editor activities: reads the settings list from the starting intent into the
 * activity's [StateHandler], and the result broadcast wanted by the starter, if any.
 */
open class ImgLyActivity : AppCompatActivity() {

    private var handler: StateHandler? = null

    val stateHandler: StateHandler
        get() = handler ?: throw StateHandler.StateHandlerNotFoundException()

    /** The settings of this editor, for configuration reads. */
    val config: StateHandler
        get() = stateHandler

    val product: IMGLYProduct
        get() = handler?.product ?: IMGLYProduct.UNKNOWN

    val resultBroadcastAction: String?
        get() = intent.getStringExtra(ImgLyIntent.BROADCAST_NAME)

    val resultBroadcastPermission: String?
        get() = intent.getStringExtra(ImgLyIntent.BROADCAST_PERMISSION_NAME)

    /** Makes the state handler from the intent's settings list, once. */
    @Suppress("UNUSED_PARAMETER")
    fun readStateHandler(savedInstanceState: Bundle?) {
        if (handler == null) {
            IMGLY.setAppContext(this)
            IMGLYEventAccessors.initUiStatePanels()
            handler = StateHandler(this, ImgLyIntent.create(intent).internal_getSettingsList())
        }
    }

    /** Told the result of an activity started with [getActivityResult]. */
    fun interface OnActivityResult {
        fun onResult(resultCode: Int, data: Intent?)
    }

    private var resultRequests = 0

    /** Starts [intent] and hands its result to [callback]. */
    fun getActivityResult(intent: Intent, callback: OnActivityResult) {
        var launcher: ActivityResultLauncher<Intent>? = null
        launcher = activityResultRegistry.register("imgly_result_" + resultRequests++, ActivityResultContracts.StartActivityForResult()) {
            launcher?.unregister()
            callback.onResult(it.resultCode, it.data)
        }
        launcher.launch(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        readStateHandler(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    companion object {
        /** An inflater whose views take the style that [defStyleAttr] names in the theme of [context], if it names one. */
        @JvmStatic
        fun createStyledInflater(context: Context, defStyleAttr: Int): LayoutInflater {
            val style = TypedValue()
            return if (defStyleAttr != 0 && context.theme.resolveAttribute(defStyleAttr, style, true) && style.resourceId != 0) {
                LayoutInflater.from(ContextThemeWrapper(context, style.resourceId))
            } else {
                LayoutInflater.from(context)
            }
        }
    }
}

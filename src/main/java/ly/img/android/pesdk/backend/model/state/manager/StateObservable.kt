package ly.img.android.pesdk.backend.model.state.manager

import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import kotlin.reflect.KClass

/**
 * A state model of the editor. Once bound to a [StateHandler] it sends its events through it and
 * reaches the other models of the same editor.
 */
abstract class StateObservable<T> {

    /** The handler this model is bound to, or null while it only sits in a [SettingsList]. */
    private var handler: StateHandler? = null

    /** The handler this model is bound to; throws while it only sits in a [SettingsList]. */
    val settingsHandler: StateHandler
        get() = handler ?: throw StateHandler.StateHandlerNotFoundException()

    /** The list that holds this model, while it is not bound to a handler. */
    var settingsHolder: SettingsList? = null
        internal set

    val stateHandler: StateHandler
        get() = settingsHandler

    val product: IMGLYProduct
        get() = handler?.product ?: settingsHolder?.product ?: IMGLYProduct.UNKNOWN

    open fun onBind(stateHandler: StateHandler) {
        handler = stateHandler
    }

    /** Detaches a copy from the handler of the model it was copied from. */
    internal fun unbind() {
        handler = null
    }

    /** Called once after the model is created and bound. */
    open fun onCreate() {}

    fun hasFeature(feature: Feature): Boolean = product.hasFeature(feature)

    @JvmOverloads
    open fun dispatchEvent(event: String, isRevert: Boolean = false) {
        handler?.dispatch(event, isRevert)
    }

    fun <S : StateObservable<*>> getStateModel(type: Class<S>): S =
        handler?.getStateModel(type) ?: settingsHolder?.getSettingsModel(type)
        ?: throw StateHandler.StateHandlerNotFoundException()

    fun <S : StateObservable<*>> getStateModel(type: KClass<S>): S = getStateModel(type.java)

    fun hasModelNonDefaultValue(type: Class<*>): Boolean = handler?.hasModelNonDefaultValue(type) ?: false

    fun hasModelNonDefaultValue(className: String): Boolean = handler?.hasModelNonDefaultValue(className) ?: false

    fun <S : StateObservable<*>> getSettingsModel(type: Class<S>): S = getStateModel(type)

    fun <S : StateObservable<*>> getSettingsModel(type: KClass<S>): S = getStateModel(type.java)
}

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
    var settingsHandler: StateHandler? = null
        private set

    /** The list that holds this model, while it is not bound to a handler. */
    var settingsHolder: SettingsList? = null
        internal set

    val stateHandler: StateHandler
        get() = settingsHandler ?: throw StateHandler.StateHandlerNotFoundException()

    val product: IMGLYProduct
        get() = settingsHandler?.product ?: settingsHolder?.product ?: IMGLYProduct.UNKNOWN

    open fun onBind(stateHandler: StateHandler) {
        settingsHandler = stateHandler
    }

    /** Called once after the model is created and bound. */
    open fun onCreate() {}

    fun hasFeature(feature: Feature): Boolean = product.hasFeature(feature)

    @JvmOverloads
    open fun dispatchEvent(event: String, isRevert: Boolean = false) {
        settingsHandler?.dispatch(event, isRevert)
    }

    fun <S : StateObservable<*>> getStateModel(type: Class<S>): S =
        settingsHandler?.getStateModel(type) ?: settingsHolder?.getSettingsModel(type)
        ?: throw StateHandler.StateHandlerNotFoundException()

    fun <S : StateObservable<*>> getStateModel(type: KClass<S>): S = getStateModel(type.java)

    fun hasModelNonDefaultValue(type: Class<*>): Boolean = settingsHandler?.hasModelNonDefaultValue(type) ?: false

    fun hasModelNonDefaultValue(className: String): Boolean = settingsHandler?.hasModelNonDefaultValue(className) ?: false

    fun <S : StateObservable<*>> getSettingsModel(type: Class<S>): S = getStateModel(type)

    fun <S : StateObservable<*>> getSettingsModel(type: KClass<S>): S = getStateModel(type.java)
}

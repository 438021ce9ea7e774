package ly.img.android.pesdk.backend.model.state.manager

/** Holds the settings models of an editor session and hands them out by type. */
interface SettingsHolderInterface {
    fun <T : StateObservable<*>> getSettingsModel(type: Class<T>): T
}

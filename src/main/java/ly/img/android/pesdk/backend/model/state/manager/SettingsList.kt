package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.IMGLYProduct
import kotlin.reflect.KClass

/**
 * The settings models of one editor session, made on first use. It is handed between the editor
 * activities of this process: its parcel carries a reference to the list, not a copy.
 */
open class SettingsList(val product: IMGLYProduct) : Parcelable, SettingsHolderInterface {

    private val models = LinkedHashMap<Class<*>, StateObservable<*>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    override fun <T : StateObservable<*>> getSettingsModel(type: Class<T>): T =
        (models[type] ?: models.values.firstOrNull { type.isInstance(it) }
        ?: type.getDeclaredConstructor().newInstance().also { put(it) }) as T

    fun <T : StateObservable<*>> getSettingsModel(type: KClass<T>): T = getSettingsModel(type.java)

    operator fun <T : StateObservable<*>> get(type: KClass<T>): T = getSettingsModel(type.java)

    @Synchronized
    internal fun models(): List<StateObservable<*>> = models.values.toList()

    @Synchronized
    internal fun put(model: StateObservable<*>) {
        model.settingsHolder = this
        models[model.javaClass] = model
    }

    /** Ends the caller's use of this list; a list already handed on stays readable by its receiver. */
    open fun release() {}

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val key = synchronized(handedOver) { nextKey++.also { handedOver[it] = this } }
        dest.writeLong(key)
    }

    companion object {
        private val handedOver = HashMap<Long, SettingsList>()
        private var nextKey = 1L

        @JvmField
        val CREATOR: Parcelable.Creator<SettingsList> = object : Parcelable.Creator<SettingsList> {
            override fun createFromParcel(source: Parcel): SettingsList {
                val key = source.readLong()
                return synchronized(handedOver) { handedOver.remove(key) }
                    ?: throw IllegalStateException("The settings list was released before it was read")
            }

            override fun newArray(size: Int): Array<SettingsList?> = arrayOfNulls(size)
        }
    }
}

package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import kotlin.reflect.KProperty

/**
 * A settings model whose values are declared with [ValueImp]: each value has a default, the events
 * sent when it changes, how it is undone, and the licensed feature it belongs to, if any.
 */
abstract class ImglySettings(parcel: Parcel? = null) : Settings<ImglySettings.Event>(parcel) {

    enum class Event { STATE_REVERTED }

    private var values = HashMap<String, Any?>()
    private var defaults = HashMap<String, Any?>()
    private val valueConfigs = LinkedHashMap<String, ValueImp<*>>()

    override fun createSaveState(): SaveState =
        SaveState(valueConfigs.filterValues { it.revertStrategy != RevertStrategy.NONE }.keys.associateWith { values[it] })

    override fun revertState(saveState: SaveState) {
        values.putAll(saveState.values)
        dispatchEvent("${javaClass.simpleName}.STATE_REVERTED", true)
    }

    override fun hasNonDefaults(): Boolean =
        isAllowedWithLicensed() && valueConfigs.keys.any { values[it] != defaults[it] && !sameArrays(values[it], defaults[it]) }

    override fun reset() {
        values.putAll(defaults)
    }

    override fun clone(): Any = (super.clone() as ImglySettings).also {
        it.values = HashMap(values)
        it.defaults = HashMap(defaults)
    }

    private fun sameArrays(a: Any?, b: Any?) = a is FloatArray && b is FloatArray && a.contentEquals(b)

    /** A declared value of an [ImglySettings] model. */
    class ValueImp<T> @JvmOverloads constructor(
        private val initValue: T?,
        val type: Class<*>? = null,
        val revertStrategy: RevertStrategy = RevertStrategy.PRIMITIVE,
        val moduleRequired: Boolean = true,
        val description: Array<String> = arrayOf(),
        val forWho: Feature? = null,
        private val acquireReadLock: Function<Unit>? = null,
        private val releaseReadLock: Function<Unit>? = null,
        private val acquireWriteLock: Function<Unit>? = null,
        private val releaseWriteLock: Function<Unit>? = null,
    ) {

        /** Runs a lock function, given bound (no argument) or unbound (the settings as argument). */
        @Suppress("UNCHECKED_CAST")
        private fun lock(function: Function<Unit>?, owner: ImglySettings) {
            when (function) {
                is Function0<*> -> (function as () -> Unit)()
                is Function1<*, *> -> (function as (ImglySettings) -> Unit)(owner)
            }
        }

        operator fun provideDelegate(thisRef: ImglySettings, property: KProperty<*>): ValueImp<T> {
            thisRef.valueConfigs[property.name] = this
            thisRef.values[property.name] = initValue
            thisRef.defaults[property.name] = initValue
            return this
        }

        @Suppress("UNCHECKED_CAST")
        operator fun getValue(thisRef: ImglySettings, property: KProperty<*>): T {
            lock(acquireReadLock, thisRef)
            try {
                return thisRef.values[property.name] as T
            } finally {
                lock(releaseReadLock, thisRef)
            }
        }

        /** A value of a licensed feature keeps its default while the licence lacks the feature. */
        operator fun setValue(thisRef: ImglySettings, property: KProperty<*>, value: T?) {
            if (forWho != null && !thisRef.isAllowedWithLicensed(forWho)) return
            if (!thisRef.isAllowedWithLicensed()) return
            lock(acquireWriteLock, thisRef)
            val old = try {
                thisRef.values.put(property.name, value)
            } finally {
                lock(releaseWriteLock, thisRef)
            }
            if (old != value) {
                description.forEach { thisRef.dispatchEvent(it) }
            }
        }
    }

    /** A value with a lazily made default and no events. */
    @Suppress("UNCHECKED_CAST")
    fun <T> floatingValue(revertStrategy: RevertStrategy = RevertStrategy.NONE, init: (() -> T)? = null): ValueImp<T> =
        ValueImp(init?.invoke(), null, revertStrategy)
}

package ly.img.android.pesdk.kotlin_extension

import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty
import java.lang.ref.WeakReference

/** The larger of this and [min]. */
infix fun Long.butMin(min: Long): Long = if (this < min) min else this
infix fun Int.butMin(min: Int): Int = if (this < min) min else this
infix fun Double.butMin(min: Double): Double = if (this < min) min else this
infix fun Float.butMin(min: Float): Float = if (this < min) min else this
@JvmName("butMinOf")
fun butMin(value: Long, min: Long): Long = value butMin min

/** The smaller of this and [max]. */
infix fun Long.butMax(max: Long): Long = if (this > max) max else this
infix fun Int.butMax(max: Int): Int = if (this > max) max else this
infix fun Double.butMax(max: Double): Double = if (this > max) max else this
infix fun Float.butMax(max: Float): Float = if (this > max) max else this

/** The integer [key] of this format, or [default] when the format has none. */
fun android.media.MediaFormat.get(key: String, default: Int): Int = if (containsKey(key)) getInteger(key) else default

/** Stores this value in [field] and returns it. */
fun <T> T.setField(field: KMutableProperty0<T>): T = also { field.set(it) }

/** Throws NoClassDefFoundError when the class can't be loaded (an optional module is missing). */
fun KClass<*>.throwIfClassNotPresent() {
    Class.forName(java.name, false, java.classLoader)
}

/** A property that does not keep its value alive. */
fun <T> weak(): ReadWriteProperty<Any?, T?> = object : ReadWriteProperty<Any?, T?> {
    private var ref: WeakReference<T>? = null
    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = ref?.get()
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        ref = value?.let { WeakReference(it) }
    }
}

/** The asset of [type] with [id]; throws when the config has none. */
fun <T : AbstractAsset> AssetConfig.requireAssetById(type: KClass<T>, id: String): T = requireAssetById(type.java, id)

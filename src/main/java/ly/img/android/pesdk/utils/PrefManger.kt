/*
 * Reads and writes values that are stored in a private shared preferences file of the app context,
 * each under the key and default of a property's PropertyConfig. BooleanPref and EnumPref each
 * wrap one property. Their get returns the default when nothing is stored, and their set writes
 * with apply. Enum values are stored by constant name.
 */
package ly.img.android.pesdk.utils

import android.content.Context
import ly.img.android.IMGLY

/** Values that outlive an editor session, kept in the app's shared preferences. */
object PrefManger {

    class PropertyConfig(val key: String, val defaultValue: Any)

    interface TYPE_PROPERTY {
        val config: PropertyConfig
    }

    /**
     * The getter fetches the preferences again on every access, so IMGLY's app context must be
     * available before any get or set.
     */
    private val preferences
        get() = IMGLY.getAppContext().getSharedPreferences("imgly_preferences", Context.MODE_PRIVATE)

    object Config {
        class BooleanPref(private val property: TYPE_PROPERTY) {
            fun get(): Boolean = preferences.getBoolean(property.config.key, property.config.defaultValue as Boolean)
            fun set(value: Boolean) = preferences.edit().putBoolean(property.config.key, value).apply()
        }

        class EnumPref<E : Enum<E>>(private val property: TYPE_PROPERTY) {
            @Suppress("UNCHECKED_CAST")
            fun get(): E {
                // defaultValue must be a constant of E, because its class supplies the constants
                // that are searched.
                val default = property.config.defaultValue as E
                val name = preferences.getString(property.config.key, null) ?: return default
                // A stored name that matches no constant returns the default instead of failing.
                return default.declaringJavaClass.enumConstants?.firstOrNull { it.name == name } ?: default
            }

            fun set(value: E) = preferences.edit().putString(property.config.key, value.name).apply()
        }
    }
}

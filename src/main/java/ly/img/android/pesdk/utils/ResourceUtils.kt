/*
 * Loads lists of classes from string array resources. It follows items that point to nested arrays
 * depth first, so the result keeps the resource order. Each name is resolved with Class.forName
 * and checked with asSubclass, so a name that can't be found or is not a subtype throws.
 */
package ly.img.android.pesdk.utils

import kotlin.reflect.KClass
import ly.img.android.IMGLY

object ResourceUtils {
    /**
     * The classes named in a string array resource; an item that names another array resource
     * ("@array/x") is read in its place, in order.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> recursiveClassArrayLoad(arrayRes: Int, type: Class<T>): Array<Class<out T>> {
        val resources = IMGLY.getAppResource()
        val result = ArrayList<Class<out T>>()
        fun load(res: Int) {
            val typed = resources.obtainTypedArray(res)
            try {
                for (i in 0 until typed.length()) {
                    val nested = typed.getResourceId(i, 0)
                    // A resource id of 0 means the item is plain text and not a reference to
                    // another resource.
                    if (nested != 0 && resources.getResourceTypeName(nested) == "array") load(nested)
                    else typed.getString(i)?.let { result.add(Class.forName(it).asSubclass(type)) }
                }
            } finally {
                // Recycling in finally releases the typed array even when loading a class throws.
                typed.recycle()
            }
        }
        load(arrayRes)
        // Java can't create a generic array of Class<out T> directly, so the list is copied into
        // an Array<Class<*>> and then cast.
        return (result.toTypedArray<Class<*>>() as Array<Class<out T>>)
    }

    fun <T : Any> recursiveClassArrayLoad(arrayRes: Int, type: KClass<T>): Array<Class<out T>> =
        recursiveClassArrayLoad(arrayRes, type.java)
}

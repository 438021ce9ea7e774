/*
 * Resolves string resources through the application context, not an activity context.
 */
package app.injection4

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class ResourceProvider @Inject constructor(@ApplicationContext private val context: Context) {
    /**
     * Substitutes args into the resource's format placeholders before returning the string.
     */
    fun getString(id: Int, vararg args: Any): String = context.getString(id, *args)
}

package font

import android.graphics.Typeface

/**
 * Offers suspending and non-suspending loads, and loadTypeface can return null.
 */
interface FontLoader {
    suspend fun loadSuspending(type: ProfileHeaderType): Any?
    fun loadTypeface(type: ProfileHeaderType): Typeface?
    fun getCacheKey()
}

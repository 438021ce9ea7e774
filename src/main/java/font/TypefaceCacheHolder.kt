/*
 * Chooses a typeface cache by platform level: Android P and newer get c_2, and older releases get
 * SimpleTypefaceCache.
 */
package font

import android.os.Build
import fontcache.SimpleTypefaceCache

class TypefaceCacheHolder {
    val cache: TypefaceCache = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        androidx.collection.c_2()
    } else {
        SimpleTypefaceCache()
    }
}

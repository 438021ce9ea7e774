/*
 * Reports the app's declared minimum SDK as text for Firebase library version info, or empty below
 * Android N.
 */
package cache

import android.content.Context
import com.google.firebase.platforminfo.LibraryVersionComponent

class MinSdkProvider : LibraryVersionComponent.VersionExtractor<Context> {
    override fun extract(context: Context): String =
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            context.applicationInfo?.minSdkVersion?.toString() ?: ""
        } else ""
}

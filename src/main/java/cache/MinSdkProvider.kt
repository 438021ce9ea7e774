package cache

import android.content.Context
import c00.f_2

class MinSdkProvider : f_2.a_2 {
    /**
     * ApplicationInfo.minSdkVersion exists only from API 24 (N); older devices get an empty
     * string.
     */
    override fun b(context: Context): String =
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            context.applicationInfo?.minSdkVersion?.toString() ?: ""
        } else ""
}

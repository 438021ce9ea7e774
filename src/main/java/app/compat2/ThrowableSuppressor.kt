package app.compat2

import platform.SuppressionBase

open class ThrowableSuppressor : SuppressionBase() {

    /**
     * Final, so subclasses cannot skip the version check and always reach addSuppressed or the
     * base fallback.
     */
    final override fun suppress(cause: Throwable, exception: Throwable) {
        // Throwable.addSuppressed exists from API 19 on; an unknown version is assumed to support it
        if (SdkVersion.sdkVersion == null || SdkVersion.sdkVersion!! >= 19) {
            cause.addSuppressed(exception)
        } else {
            super.suppress(cause, exception)
        }
    }

    /**
     * Reads Build.VERSION.SDK_INT reflectively; null when it is unavailable or not positive.
     */
    object SdkVersion {
        val sdkVersion: Int? = run {
            val result = try {
                val klass = Class.forName("android.os.Build\$VERSION")
                klass.getField("SDK_INT").get(null)
            } catch (t: Throwable) {
                null
            }
            if (result is Int && result > 0) result else null
        }
    }
}

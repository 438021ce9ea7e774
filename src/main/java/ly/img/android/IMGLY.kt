package ly.img.android

import android.content.Context
import android.content.res.Resources

/**
 * Holds the application context for the editor code that has no context of its own. It is set when
 * the first editor activity starts (ImgLyActivity).
 */
open class IMGLY {
    companion object {
        private var context: Context? = null

        @JvmStatic
        fun setAppContext(context: Context) {
            this.context = context.applicationContext
        }

        @JvmStatic
        fun getAppContext(): Context = context ?: throw IllegalStateException("The editor has not been started yet")

        @JvmStatic
        fun getAppResource(): Resources = getAppContext().resources

        val appContext: Context
            @JvmName("appContext") get() = getAppContext()

        val appResource: Resources
            @JvmName("appResource") get() = getAppResource()
    }
}

package ly.img.android

import android.content.Context
import android.content.res.Resources

/** The photo editor's entry to the shared editor state (see [IMGLY]). */
class PESDK : IMGLY() {
    companion object {
        @JvmStatic
        fun getAppContext(): Context = IMGLY.getAppContext()

        @JvmStatic
        fun getAppResource(): Resources = IMGLY.getAppResource()
    }
}

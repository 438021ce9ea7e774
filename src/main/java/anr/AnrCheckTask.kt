package anr

import android.app.ActivityManager
import android.content.Context
import com.facebook.FacebookSdk

/** One poll of the detector: the process error states of the app's [ActivityManager]. */
internal class AnrCheckTask : Runnable {
    override fun run() {
        try {
            val manager = FacebookSdk.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            AnrDetector.checkForAnr(manager)
        } catch (e: Exception) {
            // no op
        }
    }
}

/*
 * Runs the integrity-detection model on a URL and reports whether it returned a label other than
 * "none". Every failure path returns false, including an object already marked as crashing.
 */
package integrity

import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

internal object IntegrityChecker {
  var isInitialized = false
  var isDisabled = false

  fun checkIntegrity(cloudBridgeUrl: String): Boolean {
    if (CrashShieldHandler.isObjectCrashing(this)) {
      return false
    }
    return try {
      var result: String? = null
      if (!CrashShieldHandler.isObjectCrashing(this)) {
        result = try {
          // The model gets thirty zero-valued numeric features, so only the URL text varies the
          // prediction.
          val inputs_mock =
              FloatArray(30)
          for (i in 0 until 30) {
            inputs_mock[i] = 0.0f
          }
          val resArray =
              ModelManager.predict(
                  ModelManager.Task.MTML_INTEGRITY_DETECT,
                  arrayOf(inputs_mock),
                  arrayOf(cloudBridgeUrl),
              )
          resArray?.get(0) ?: "none"
        } catch (e: Throwable) {
          CrashShieldHandler.handleThrowable(e, this)
          null
        }
      }
      // True only for a non-null first prediction other than "none"; a null result array maps to
      // "none" and so to false.
      result != null && !("none" == result)
    } catch (t: Throwable) {
      CrashShieldHandler.handleThrowable(t, this)
      false
    }
  }
}

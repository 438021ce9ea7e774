package integrity

import com.facebook.appevents.ml.ModelManager
import gr.a_2

internal object IntegrityChecker {
  var isInitialized = false
  var isDisabled = false

  fun checkIntegrity(cloudBridgeUrl: String): Boolean {
    if (a_2.b(this)) {
      return false
    }
    return try {
      var result: String? = null
      if (!a_2.b(this)) {
        result = try {
          // The model always gets 30 zero floats. Only the URL argument differs between calls.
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
          // A null array from predict, or a null first element, becomes "none", which returns
          // false.
          resArray?.get(0) ?: "none"
        } catch (e: Throwable) {
          a_2.a(this, e)
          null
        }
      }
      !("none" == result)
    } catch (t: Throwable) {
      a_2.a(this, t)
      false
    }
  }
}

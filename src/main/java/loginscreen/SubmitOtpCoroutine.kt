package loginscreen

import androidx.compose.material.ModalBottomSheetState as c3_2

class SubmitOtpCoroutine(
    private val controller: c3_2
) {
    suspend fun run() {
        // Exactly one of i or k runs, chosen by the result of j.
        if (controller.isVisible) {
            controller.hide()
        } else {
            controller.show()
        }
    }
}

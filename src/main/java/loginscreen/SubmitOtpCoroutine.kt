/*
 * run toggles the bottom sheet, hiding it when visible and otherwise showing it.
 */
package loginscreen

import androidx.compose.material.ModalBottomSheetState

class SubmitOtpCoroutine(
    private val controller: ModalBottomSheetState
) {
    suspend fun run() {
        if (controller.isVisible) {
            controller.hide()
        } else {
            controller.show()
        }
    }
}

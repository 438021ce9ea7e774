package loginscreen

import n1.c3_2

class SubmitOtpCoroutine(
    private val controller: c3_2
) {
    suspend fun run() {
        // Exactly one of i or k runs, chosen by the result of j.
        if (controller.j()) {
            controller.i()
        } else {
            controller.k()
        }
    }
}

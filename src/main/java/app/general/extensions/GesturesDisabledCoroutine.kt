package app.general.extensions

import layout.measure.n_2
import layout.measure.z_2

class GesturesDisabledCoroutine {
    suspend operator fun invoke(scope: z_2) {
        scope.S {
            // Never returns on its own; it ends only when the coroutine is cancelled.
            while (true) {
                val event = k0(n_2.Initial)
                event.a.forEach {
                    it.a()
                }
            }
        }
    }
}

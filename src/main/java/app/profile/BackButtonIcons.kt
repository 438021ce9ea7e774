package app.profile

import app.bridge.flow.n_2
import a3.d_2
import a3.e_2
import h2.t0_2
import n1.z1_2
import app.compose.h_2
import y1.a_2
import world.eve.coto.R

internal object BackButtonIcons {
    /**
     * Same body as ProfileIcons.backButton under a different key; a change to one should be
     * mirrored in the other.
     */
    val backButton: a_2 = n_2.e(1839024153, { composer: h_2, changed: Int ->
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((changed and 0xb) == 2 && composer.j()) {
            // Reached only when changed masked with 0xb equals 2: changed = 6 gives 0110 & 1011 =
            // 0010, while changed = 3 gives 3 and draws.
            composer.A()
        } else {
            z1_2.a(
                d_2.d(R.drawable.ic_icon_back_low_visiblity, composer),
                e_2.d(R.string.profile_back_btn, composer),
                null,
                t0_2.h,
                composer,
                3080,
                4
            )
        }
    }, false)
}

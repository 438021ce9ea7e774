package app.profile

import app.bridge.flow.n_2
import a3.d_2
import a3.e_2
import h2.t0_2
import n1.z1_2
import app.compose.h_2
import y1.a_2
import world.eve.coto.R

/**
 * Each property is built once when the object is first accessed and then shared by every caller.
 */
internal object ProfileIcons {
    /**
     * Same body as BackButtonIcons.backButton; the key passed to n_2.e differs, so edits must be
     * kept in step by hand.
     */
    val backButton: a_2 = n_2.e(2086571859, { composer: h_2, changed: Int ->
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((changed and 0xb) == 2 && composer.j()) {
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

    /**
     * The three icons differ only in drawable, string resource and key; the null, t0_2.h, 3080 and
     * 4 arguments are shared.
     */
    val editCoverIcon: a_2 = n_2.e(1806058338, { composer: h_2, changed: Int ->
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((changed and 0xb) == 2 && composer.j()) {
            composer.A()
        } else {
            // Also reached for changed = 10, since 1010 & 1011 = 1010, which is not 2.
            z1_2.a(
                d_2.d(R.drawable.ic_edit_icon, composer),
                e_2.d(R.string.edit_cover_page, composer),
                null,
                t0_2.h,
                composer,
                3080,
                4
            )
        }
    }, false)

    val userMenuIcon: a_2 = n_2.e(-93858141, { composer: h_2, changed: Int ->
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((changed and 0xb) == 2 && composer.j()) {
            composer.A()
        } else {
            z1_2.a(
                d_2.d(R.drawable.ic_horizontal_menu, composer),
                e_2.d(R.string.user_menu_options, composer),
                null,
                t0_2.h,
                composer,
                3080,
                4
            )
        }
    }, false)
}

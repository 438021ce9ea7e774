package com.zalroria.coto.ui.compositions.cards

import ui.theme.EveColors
import world.eve.coto.R

internal object ActionIconLambdas {
    /**
     * Both icons pass a null modifier, use the slotW tint and the same 56 and 4 values. Only the
     * drawable and the description differ.
     */
    val commentIconLambda: y1.a_2 = a1.n_2.e(
        1778192065,
        object : (r1.h_2, Int) -> Unit {
            override fun invoke(composer: r1.h_2, changed: Int) {
                // Skip when nothing changed and the composer allows skipping
                if ((changed and 11) == 2 && composer.j()) {
                    // The mask 11 keeps bits 0, 1 and 3. For example, changed 6 gives 6 and 11 =
                    // 2, so it skips as well, while changed 3 gives 3 and draws.
                    composer.A()
                } else {
                    n1.z1_2.a(
                        a3.d_2.d(R.drawable.ic_notification_comment, composer),
                        "Comment",
                        null,
                        composer.I(EveColors.defaultScheme).slotW,
                        composer,
                        56,
                        4,
                    )
                }
            }
        },
        false
    )

    val shareIconLambda: y1.a_2 = a1.n_2.e(
        -719324768,
        object : (r1.h_2, Int) -> Unit {
            override fun invoke(composer: r1.h_2, changed: Int) {
                // Skip when nothing changed and the composer allows skipping
                if ((changed and 11) == 2 && composer.j()) {
                    // Same skip rule as the comment icon: changed 2 or 6 skips, and anything with
                    // bit 0 or bit 3 set draws.
                    composer.A()
                } else {
                    n1.z1_2.a(
                        a3.d_2.d(R.drawable.ic_notification_share, composer),
                        "Share",
                        null,
                        composer.I(EveColors.defaultScheme).slotW,
                        composer,
                        56,
                        4,
                    )
                }
            }
        },
        false
    )
}

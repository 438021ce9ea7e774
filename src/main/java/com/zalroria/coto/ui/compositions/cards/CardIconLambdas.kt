package com.zalroria.coto.ui.compositions.cards

import ui.theme.EveColors
import world.eve.coto.R

internal object CardIconLambdas {
    /**
     * Both badges share the same modifier built from size 20 and the slotW tint. Only the
     * drawable, the description and the 440/392 value differ.
     */
    val creatorBadgeLambda: y1.a_2 = a1.n_2.e(
        -1465347771,
        object : (z0.n_2, r1.h_2, Int) -> Unit {
            // Unlike ActionIconLambdas, these bodies have no skip check and draw on every
            // invocation.
            override fun invoke(scope: z0.n_2, composer: r1.h_2, changed: Int) {
                n1.z1_2.a(
                    a3.d_2.d(R.drawable.ic_community_creator, composer),
                    "Community I created",
                    c4.j_2.p(e1.l1_2.m(c2.h_2.a_2.a, 20f), 0f, 0f, 4f, 0f, 11),
                    composer.I(EveColors.defaultScheme).slotW,
                    composer,
                    440,
                    0,
                )
            }
        },
        false
    )

    /**
     * The description comes from a string resource here, unlike the fixed text of the creator
     * badge.
     */
    val muteBadgeLambda: y1.a_2 = a1.n_2.e(
        -936694674,
        object : (z0.n_2, r1.h_2, Int) -> Unit {
            override fun invoke(scope: z0.n_2, composer: r1.h_2, changed: Int) {
                n1.z1_2.a(
                    a3.d_2.d(R.drawable.ic_mute, composer),
                    a3.e_2.d(R.string.mute, composer),
                    c4.j_2.p(e1.l1_2.m(c2.h_2.a_2.a, 20f), 0f, 0f, 4f, 0f, 11),
                    composer.I(EveColors.defaultScheme).slotW,
                    composer,
                    392,
                    0,
                )
            }
        },
        false
    )
}

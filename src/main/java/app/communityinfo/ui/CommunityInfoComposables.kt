package app.communityinfo.ui

import world.eve.coto.R

/**
 * Shared composable lambdas are held here so each is built once, not on every composition.
 */
object CommunityInfoComposables {
    /**
     * Icon shown in the name field's clear button.
     */
    val closeIconContent: y1.a_2 = a1.n_2.e(-1891470020, { composer: r1.h_2, _: Int ->
        n1.z1_2.a(
            a3.d_2.d(R.drawable.ic_close_icon, composer),
            a3.e_2.d(R.string.content_description_close_icon, composer),
            e1.l1_2.m(c2.h_2.a_2.a, 20f),
            0L,
            composer,
            392,
            8,
        )
    }, false)

    val scaffoldContent: y1.a_2 = a1.n_2.e(1627684085, { composer: r1.h_2, _: Int ->
        n1.z1_2.a(
            a3.d_2.d(R.drawable.ic_close_icon, composer),
            a3.e_2.d(R.string.content_description_close_icon, composer),
            e1.l1_2.m(c2.h_2.a_2.a, 20f),
            0L,
            composer,
            392,
            8,
        )
    }, false)

    init {
        a1.n_2.e(166617361, { composer: r1.h_2, _: Int ->
            n1.y1_2.a({}, null, false, null, scaffoldContent, composer, 24582, 14)
        }, false)
    }
}

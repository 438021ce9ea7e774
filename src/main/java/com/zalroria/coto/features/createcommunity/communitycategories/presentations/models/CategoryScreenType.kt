/*
 * Exactly two singleton cases, so a when over them needs no else.
 */
package com.zalroria.coto.features.createcommunity.communitycategories.presentations.models

sealed class CategoryScreenType {
    object Landing : CategoryScreenType()

    object Search : CategoryScreenType()
}

/*
 * Wraps a list of interest entries, each naming a category id and its subcategory ids.
 */
package com.zalroria.coto.apis.user.main.personalize.domain.models

data class AddInterestRequestParam(
    val interests: List<InterestRequestParam>,
)

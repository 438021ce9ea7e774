/*
 * Domain model pairing an enabled flag with an ordered list of slides.
 */
package com.zalroria.coto.apis.main.domain.models

data class AppBenefits(
    val enabled: Boolean,
    val slides: List<Slide>
)

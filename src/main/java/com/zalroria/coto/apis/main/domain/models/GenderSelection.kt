/*
 * Carries two flags telling whether the male and trans-woman choices are hidden.
 */
package com.zalroria.coto.apis.main.domain.models

data class GenderSelection(val hideMale: Boolean, val hideTransWoman: Boolean)

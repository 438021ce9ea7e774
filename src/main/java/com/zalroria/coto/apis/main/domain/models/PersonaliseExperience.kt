/*
 * Holds a single visibility flag for the personalised experience.
 */
package com.zalroria.coto.apis.main.domain.models

data class PersonaliseExperience(val visibility: Boolean)

package com.zalroria.coto.apis.main.data.network.models

import g00.b_2

/**
 * Both flags are nullable, so null and false stay distinct; callers pick the default.
 */
data class GenderSelectionApi (
    @b_2("hide_male") val hideMale : Boolean?,
    @b_2("hide_trans_woman") val hideTransWoman : Boolean?
)

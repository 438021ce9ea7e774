package com.zalroria.coto.apis.main.data.network.models

import g00.b_2

/**
 * Same shape as HistorySettingApi, but kept as its own type.
 */
data class PersonaliseExperienceApi(
   @b_2("visibility") val visibility: Boolean?
)

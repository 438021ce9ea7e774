package com.zalroria.coto.apis.main.data.network.models

import g00.b_2

/**
 * Single nullable flag; callers must decide what null means, since it is not false.
 */
data class HistorySettingApi(
   @b_2("visibility") val visibility: Boolean?
)

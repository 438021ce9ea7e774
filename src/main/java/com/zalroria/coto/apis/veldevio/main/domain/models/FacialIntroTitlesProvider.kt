/*
 * A title and subtitle pair; EMPTY is one shared instance with both strings empty.
 */
package com.zalroria.coto.apis.veldevio.main.domain.models

data class FacialIntroTitlesProvider(val title: String, val subTitle: String){
    companion object{
        val EMPTY = FacialIntroTitlesProvider("", "")
    }
}

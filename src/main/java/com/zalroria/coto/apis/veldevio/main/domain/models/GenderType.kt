/*
 * Gender options, each carrying a distinct fixed integer code in value.
 */
package com.zalroria.coto.apis.veldevio.main.domain.models

enum class GenderType(val value : Int){
    FEMALE(1),
    TRANS_GENDER(2),
    MALE(3)
}

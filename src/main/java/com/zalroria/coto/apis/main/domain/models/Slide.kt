/*
 * Holds one slide's image URL, title and subtitle text.
 */
package com.zalroria.coto.apis.main.domain.models

data class Slide(val imageUrl: String, val subTitle: String, val title: String)

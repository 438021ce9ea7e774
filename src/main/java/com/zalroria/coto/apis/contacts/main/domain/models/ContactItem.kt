/*
 * Plain name and number pair whose country code is a String and defaults to empty when omitted.
 */
package com.zalroria.coto.apis.contacts.main.domain.models

data class ContactItem(
  val name:String,
  val number:String,
  val countryCode :String = ""
)

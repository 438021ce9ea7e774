/*
 * A Java-serializable privacy choice whose fields all have defaults; id is nullable but defaults
 * to -1.
 */
package com.zalroria.coto.domain.models.user

import java.io.Serializable

data class PrivacyOption(
    val id: Int? = -1,
    val privacyType: String = "",
    val title: String = "",
    val description: String = "",
    val isChecked: Boolean = false,
) : Serializable {
    companion object {
        /**
         * Shared instance with every default.
         */
        val EMPTY = PrivacyOption()
    }
}

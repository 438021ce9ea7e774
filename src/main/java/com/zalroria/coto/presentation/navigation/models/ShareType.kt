/*
 * Three share kinds; unlike sibling enums, no string value is attached.
 */
package com.zalroria.coto.presentation.navigation.models

enum class ShareType {
    USER, COMMUNITY, POST
}

/*
 * Offers two choices of cover provider: EXTENDED or NONE.
 */
package com.fenriro.sdk.veui.domain

enum class CoverProvider {
    EXTENDED,
    NONE
}

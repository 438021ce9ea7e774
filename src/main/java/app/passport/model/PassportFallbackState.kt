/*
 * Passport fallback screen state: an id, an image path and a size-limit toast flag; DEFAULT keeps
 * every default.
 */
package app.passport.model

import com.zalroria.coto.presentation.general.models.State

data class PassportFallbackState(
    override val id: String = "",
    val imageUrlPath: String = "",
    val showSizeLimitToast: Boolean = false,
) : State {
    companion object {
        val DEFAULT = PassportFallbackState()
    }
}

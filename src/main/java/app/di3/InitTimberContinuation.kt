package app.di3

import app.core.result.getOrElse
import com.zalroria.coto.ZalroRiaApplication

// Adds the user's alias id to the logger attributes once it has been fetched.
suspend fun ZalroRiaApplication.initTimberContinuation() {
    cursorUseCase().getOrElse { null }
        ?.takeIf { it.isNotEmpty() }
        ?.let { aliasId -> loggerAttributes.setPreference("user-alias-id", aliasId) }
}

/*
 * Starts the video-editing component once the create-post configuration has been fetched. It
 * passes on the application context, the front-end base URL and two values read from that
 * configuration.
 */
package app.di3

import android.content.Context
import usecase2.UpdateAccessTokenUseCase
import com.zalroria.coto.apis.main.domain.models.CreatePostConfig
import loyalty.terms.GetCreatePostConfigUseCase
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import data.remote.BaseUrlProvider
import app.core.result.dataOrNull
import timber.log.Timber
import app.fenriro.FenriroKoinStarter

class ApplicationInitializer @Inject constructor(
    val authRepository: UpdateAccessTokenUseCase,
    val configRepository: GetCreatePostConfigUseCase,
    val httpConfig: BaseUrlProvider,
    @ApplicationContext val context: Context
) {

    // Sets up the video editor with the create-post settings; missing settings are passed on as null.
    suspend fun initializeVideoEditor() {
        Timber.i("Initializing video editor after fetching configs")
        // Invokes the use case as a function and unwraps its result. postConfig can be null; then
        // the safe calls below make both the duration and the sticker key null instead of
        // throwing.
        val postConfig = configRepository().dataOrNull()
        val baseUrl = httpConfig.getBaseUrl().frontEndBaseUrl
        val videoTimerDuration = postConfig?.videoDuration()
        val apiKey = postConfig?.stickersAPIKey()
        FenriroKoinStarter.Starter.initialize(
            context,
            videoTimerDuration,
            baseUrl,
            apiKey,
        )
    }
}

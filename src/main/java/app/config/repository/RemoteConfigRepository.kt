/*
 * Fetches the app configuration from a remote data source and turns its nullable response into a
 * fully populated Config domain object. fetchConfig switches to the io dispatcher, calls getConfig
 * once, and on success maps each section field by field, putting a default in place of any absent
 * section or value. A failure from the data source is passed on as Result.failure with the same
 * error. The class holds only its two injected collaborators and no mutable state.
 */
package app.config.repository

import app.config.domain.ConfigRepository
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result
import app.core.result.Result2
import app.injection4.PostContentValueAccessor
import app.remoteconfig.RemoteConfigDataSource
import com.zalroria.coto.apis.main.domain.models.AppBenefits
import com.zalroria.coto.apis.main.domain.models.AppUpdate
import com.zalroria.coto.apis.main.domain.models.Config
import com.zalroria.coto.apis.main.domain.models.CreatePostConfig
import com.zalroria.coto.apis.main.domain.models.FacialReVerificationConfig
import com.zalroria.coto.apis.main.domain.models.FacialRecognitionConfig
import com.zalroria.coto.apis.main.domain.models.GenderSelection
import com.zalroria.coto.apis.main.domain.models.GiphyToken
import com.zalroria.coto.apis.main.domain.models.HistorySetting
import com.zalroria.coto.apis.main.domain.models.Image
import com.zalroria.coto.apis.main.domain.models.PersonaliseExperience
import com.zalroria.coto.apis.main.domain.models.PostContentType
import com.zalroria.coto.apis.main.domain.models.Slide
import com.zalroria.coto.apis.main.domain.models.TooltipText
import com.zalroria.coto.apis.main.domain.models.Video
import com.zalroria.coto.apis.main.domain.models.WelcomeScreen
import kotlinx.coroutines.withContext

/**
 * It keeps no copy of the mapped config, so each fetchConfig call invokes getConfig again and
 * rebuilds the whole Config.
 */
class RemoteConfigRepository(
    private val configApi: RemoteConfigDataSource,
    private val dispatchers: CoroutineDispatcherProvider2,
) : ConfigRepository {

    /**
     * Both the remote call and the mapping run inside withContext on the provider's io dispatcher,
     * and the caller suspends until the mapped Result is ready.
     */
    override suspend fun fetchConfig(): Result<Config> = withContext(dispatchers.io) {
        // The when covers both Result2 cases: Success is mapped below, and Failure is turned into
        // Result.failure carrying result.error.
        when (val result = configApi.getConfig()) {
            is Result2.Success -> {
                // The raw response may have any section or field null, so every access below uses
                // a safe call followed by an elvis default.
                val config = result.value
                // Defaults are false for flags, an empty string or list for text and lists, and 0
                // for sizes, durations and build numbers. Facial recognition falls back to 12,000
                // ms timeout, 5,000 ms max duration, 3,000 ms polling and 4 retries.
                // Re-verification falls back to 5 sessions, 60 for maxLimitInMinute, 7 days and 3
                // attempts per session.
                Result.success(
                    Config(
                        config.appBenefitsApi?.let {
                            // A missing section gives AppBenefits(false, emptyList()), and a
                            // section with null fields gives the same result.
                            AppBenefits(
                                enabled = it.enabled ?: false,
                                slides = it.slideApis?.map {
                                    // A missing image URL, subtitle or title becomes an empty
                                    // string, so the slide count always matches the raw list.
                                    Slide(
                                        imageUrl = it.imageUrl ?: "",
                                        subTitle = it.subtitle ?: "",
                                        title = it.title ?: ""
                                    )
                                } ?: emptyList()
                            )
                        } ?: AppBenefits(false, emptyList()),
                        createPostConfig = CreatePostConfig(
                            allowedTypes = config.createPostConfigApi?.allowedTypes?.let {
                                // Unmatched entries are kept rather than dropped, so the output is
                                // as long as the input. For example, ["a", "b"] where only "a"
                                // matches a constant becomes [that constant, UNKNOWN].
                                it.map {
                                    // For each entry, every enum constant is scanned in
                                    // declaration order. If two constants yield the same value
                                    // through PostContentValueAccessor, the first one declared
                                    // wins.
                                    PostContentType.values()
                                        .firstOrNull { i -> PostContentValueAccessor.instance(i) == it }
                                        ?: PostContentType.UNKNOWN
                                }
                            } ?: emptyList(),
                            image = Image(config.createPostConfigApi?.image?.maxImageSizeInKB ?: 0),
                            video = Video(config.createPostConfigApi?.video?.maxDurationInMs ?: 0),
                            giphyToken = GiphyToken(config.createPostConfigApi?.giphyToken?.androidToken ?: "")
                        ),
                        genderSelection = config.genderSelectionApi?.let {
                            // A missing section and a section with null flags both leave every
                            // gender option shown.
                            GenderSelection(
                                hideMale = it.hideMale ?: false,
                                hideTransWoman = it.hideTransWoman ?: false
                            )
                        } ?: GenderSelection(false, false),
                        isInvitationMandatory = config.isInvitationMandatory ?: false,
                        isEmailOtpEnabled = config.isEmailOtpEnabled ?: false,
                        loginMethods = config.loginMethods ?: emptyList(),
                        termsOfServiceUrl = config.termsOfServiceUrl ?: "",
                        privacyPolicyUrl = config.privacyPolicyUrl ?: "",
                        facialRecognitionConfig = FacialRecognitionConfig(
                            timeoutInMs = config.facialRecognitionConfigApi?.timeoutInMs ?: 12_000L,
                            maxDurationInMs = config.facialRecognitionConfigApi?.maxDurationInMs
                                ?: 5_000L,
                            pollingDurationInMs = config.facialRecognitionConfigApi?.pollingDurationInMs ?: 3_000L,
                            noOfRetries = config.facialRecognitionConfigApi?.noOfRetries ?: 4
                        ),
                        welcomeScreen = config.welcomeScreenApi?.let {
                            // With no section, the welcome screen is hidden and has an empty image
                            // URL.
                            WelcomeScreen(
                                imageUrl = it.imageUrl ?: "",
                                visibility = it.visibility ?: false
                            )
                        } ?: WelcomeScreen("", false),
                        appUpdate = AppUpdate(
                            playStoreUrl = config.appUpdateApi?.playStoreUrl ?: "",
                            latestBuildNumber = config.appUpdateApi?.latestBuildNumber ?: 0,
                            minimumBuildNumber = config.appUpdateApi?.minimumBuildNumber ?: 0,
                            latestAppVersion = config.appUpdateApi?.latestAppVersion ?: ""
                        ),
                        historySetting = HistorySetting(config.historySetting?.visibility ?: false),
                        facialReVerificationConfig = FacialReVerificationConfig(
                            maxSessionLimit = config.facialReVerificationConfigApi?.maxSessionLimit ?: 5,
                            maxLimitInMinute = config.facialReVerificationConfigApi?.maxLimitInMinute ?: 60,
                            lastAppOpenDayLimit = config.facialReVerificationConfigApi?.lastAppOpenDayLimit ?: 7,
                            allowedAttemptsPerSession = config.facialReVerificationConfigApi?.allowedAttemptsPerSession
                                ?: 3
                        ),
                        nftLandingPage = config.nftLandingPage ?: "",
                        cotoRewardsPage = config.cotoRewardsPage ?: "",
                        termsAndConditionForLoyaltyProgram = config.termsAndConditionForLoyaltyProgram ?: "",
                        supportEmail = config.supportEmail ?: "",
                        tooltipText = config.tooltipText?.let {
                            // With no section, TooltipText.EMPTY is used.
                            TooltipText(
                                userProfile = it.userProfile ?: "",
                                communityProfile = it.communityProfile ?: "",
                                shareCta = it.shareCta ?: "",
                                homeFeed3dot = it.homeFeed3dot ?: ""
                            )
                        } ?: TooltipText.EMPTY,
                        personaliseExperience = PersonaliseExperience(
                            visibility = config.personaliseExperienceApi?.visibility ?: false
                        )
                    )
                )
            }

            is Result2.Failure -> Result.failure(result.error)
        }
    }

}

package com.zalroria.coto.apis.main.data.network.models

import com.google.gson.annotations.SerializedName

/**
 * Every field except fenriroToken is nullable, so any section, flag or URL may be absent and
 * readers must choose their own fallback. The Boolean flags have three states: true, false and
 * null. fenriroToken is non-null with no default, so every instance must carry a value for it.
 */
data class ConfigApi(
    @SerializedName("app_benefits")
    val appBenefitsApi: AppBenefitsApi?,
    @SerializedName("createPostConfig")
    val createPostConfigApi: CreatePostConfigApi?,
    @SerializedName("gender_selection")
    val genderSelectionApi: GenderSelectionApi?,
    @SerializedName("is_invitation_mandatory")
    val isInvitationMandatory: Boolean?,
    @SerializedName("is_email_otp_enabled")
    val isEmailOtpEnabled: Boolean?,
    @SerializedName("login_methods")
    val loginMethods: List<String>?,
    @SerializedName("terms_of_service_url")
    val termsOfServiceUrl: String?,
    @SerializedName("privacy_policy_url")
    val privacyPolicyUrl: String?,
    @SerializedName("veldeVioConfig")
    val facialRecognitionConfigApi: FacialRecognitionConfigApi?,
    @SerializedName("fenriro_token")
    val fenriroToken: String,
    @SerializedName("fenriroTokenNewVersion")
    val fenriroTokenNewVersion: String?,
    @SerializedName("welcome_screen")
    val welcomeScreenApi: WelcomeScreenApi?,
    @SerializedName("android_app_update")
    val appUpdateApi: AppUpdateApi?,
    @SerializedName("history_setting")
    val historySetting: HistorySettingApi?,
    @SerializedName("facialRevalidationConfig")
    val facialReVerificationConfigApi: FacialReVerificationConfigApi?,
    @SerializedName("nft_landing_page")
    val nftLandingPage: String?,
    @SerializedName("coto_rewards_page")
    val cotoRewardsPage: String?,
    @SerializedName("terms_and_condition_for_loyalty_program")
    val termsAndConditionForLoyaltyProgram: String?,
    @SerializedName("supportEmail")
    val supportEmail: String?,
    @SerializedName("tooltip")
    val tooltipText: TooltipTextDto?,
    @SerializedName("personalise_your_experience")
    val personaliseExperienceApi: PersonaliseExperienceApi?
)

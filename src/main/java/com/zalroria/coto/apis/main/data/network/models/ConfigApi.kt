package com.zalroria.coto.apis.main.data.network.models

import g00.b_2

/**
 * Every field except fenriroToken is nullable, so any section, flag or URL may be absent and
 * readers must choose their own fallback. The Boolean flags have three states: true, false and
 * null. fenriroToken is non-null with no default, so every instance must carry a value for it.
 */
data class ConfigApi(
    @b_2("app_benefits")
    val appBenefitsApi: AppBenefitsApi?,
    @b_2("createPostConfig")
    val createPostConfigApi: CreatePostConfigApi?,
    @b_2("gender_selection")
    val genderSelectionApi: GenderSelectionApi?,
    @b_2("is_invitation_mandatory")
    val isInvitationMandatory: Boolean?,
    @b_2("is_email_otp_enabled")
    val isEmailOtpEnabled: Boolean?,
    @b_2("login_methods")
    val loginMethods: List<String>?,
    @b_2("terms_of_service_url")
    val termsOfServiceUrl: String?,
    @b_2("privacy_policy_url")
    val privacyPolicyUrl: String?,
    @b_2("veldeVioConfig")
    val veldeVioConfigApi: VeldeVioConfigApi?,
    @b_2("fenriro_token")
    val fenriroToken: String,
    @b_2("fenriroTokenNewVersion")
    val fenriroTokenNewVersion: String?,
    @b_2("welcome_screen")
    val welcomeScreenApi: WelcomeScreenApi?,
    @b_2("android_app_update")
    val appUpdateApi: AppUpdateApi?,
    @b_2("history_setting")
    val historySetting: HistorySettingApi?,
    @b_2("facialRevalidationConfig")
    val facialReVerificationConfigApi: FacialReVerificationConfigApi?,
    @b_2("nft_landing_page")
    val nftLandingPage: String?,
    @b_2("coto_rewards_page")
    val cotoRewardsPage: String?,
    @b_2("terms_and_condition_for_loyalty_program")
    val termsAndConditionForLoyaltyProgram: String?,
    @b_2("supportEmail")
    val supportEmail: String?,
    @b_2("tooltip")
    val tooltipText: TooltipTextDto?,
    @b_2("personalise_your_experience")
    val personaliseExperienceApi: PersonaliseExperienceApi?
)

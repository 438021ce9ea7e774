/*
 * Groups app-wide settings into one immutable domain object whose properties are all non-null,
 * mixing nested models with flags, URL strings and a list.
 */
package com.zalroria.coto.apis.main.domain.models

/**
 * loginMethods and the URL, page and email fields are plain strings, so nothing here checks their
 * format or allowed values.
 */
data class Config(
    val appBenefits: AppBenefits,
    val createPostConfig: CreatePostConfig,
    val genderSelection: GenderSelection,
    val isInvitationMandatory: Boolean,
    val isEmailOtpEnabled: Boolean,
    val loginMethods: List<String>,
    val termsOfServiceUrl: String,
    val privacyPolicyUrl: String,
    val facialRecognitionConfig: FacialRecognitionConfig,
    val welcomeScreen: WelcomeScreen,
    val appUpdate: AppUpdate,
    val historySetting: HistorySetting,
    val facialReVerificationConfig: FacialReVerificationConfig,
    val nftLandingPage: String,
    val cotoRewardsPage: String,
    val termsAndConditionForLoyaltyProgram: String,
    val supportEmail: String,
    val tooltipText: TooltipText,
    val personaliseExperience: PersonaliseExperience
)

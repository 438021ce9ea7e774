/*
 * Collects string constants under one object so that code storing a value and code reading it back
 * use the same key. Each is a const val, so its literal is inlined at every use site. Every value
 * in the list is distinct, so no two constants name the same entry.
 */
package com.zalroria.coto.presentation.navigation.models

object BundleKeys {
    const val COMMUNITY_FEED_LANDING_GENERAL_FLAG = "general_landing"
    const val ID = "id"
    const val USER_ID = "user_id"
    const val CHANNEL_ID = "channel_id"
    const val COMMUNITY_ID = "community_id"
    const val URI = "uri"
    const val IMAGE_URI = "image_uri"
    /**
     * The name and the value differ, and lookups go by the value "image_uri_on_back".
     */
    const val URI_ON_BACK = "image_uri_on_back"
    const val ID_NUMBER = "id_number"
    const val EMAIL_ID = "email_id"
    const val AVATAR_URL = "avatar_url"
    const val ALGO_MODEL = "algo_model"
    const val USER_NAME = "user_name"
    const val MOBILE_NUMBER = "mobile_number"
    /**
     * This key is not EMAIL_ID: a value stored under "e_mail" is not found under "email_id", and
     * the reverse is also true.
     */
    const val E_MAIL = "e_mail"
    const val AUTH_TYPE = "auth_type"
    const val VERIFICATION_REQUEST_ID = "verification_request_id"
    const val LAUNCH_WELCOME = "launch_welcome_screen"
    const val IS_COMMUNITY_OWNER = "is_community_owner"
    const val COMMUNITY_JOINING_TYPE = "community_joining_type"
    const val COMMUNITY_CHANNEL = "community_channel"
    const val COMMUNITY_PROFILE = "community_profile"
    const val TITLE = "title"
    const val IS_REDIRECTED_FROM_NOTIFICATION = "redirected_from_notification"
    const val SHARE_TYPE = "share_type"
    const val POST_ID = "post_id"
    const val SHARE_ID = "share_id"
    const val FULL_SCREEN_POST_BUNDLE = "full_screen_post_bundle"
    const val COMMENT_BUNDLE = "comment_bundle"
    const val IS_BACK_CTA_SHOWN = "is_back_cta_shown"
    const val REPORT_BUNDLE = "report_bundle"
    /**
     * This value is upper-case, unlike the others, and string keys match case-sensitively.
     */
    const val TITLE_BROWSE_CATEGORY = "TITLE_BROWSE_CATEGORY"
    /**
     * The generic value "type" is easy to reuse by accident, and any other entry put under "type"
     * in the same map would replace this one.
     */
    const val SEE_ALL_SCREEN_TYPE = "type"
    const val SCREEN_NAME = "screen_name"
    const val DEEP_LINK_SOURCE = "deep_link_source"
    const val SHOW_INPUT_BAR = "show_input_bar"
    const val COMMUNITY_PROFILE_SETTING_BUNDLE = "community_profile_setting_bundle"
    const val CREATE_POST_BUNDLE = "create_post_bundle"
    const val CAMERA_IMAGE_URI = "camera_image_uri"
    const val FROM_TYPE = "from_type"
    const val CREATE_COMMUNITY_BUNDLE = "create_community_bundle"
}

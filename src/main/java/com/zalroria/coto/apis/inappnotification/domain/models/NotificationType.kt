/*
 * Pairs each in-app notification kind with the string that identifies it. Every value is the
 * constant's name in lower case, and all 33 values are distinct, so each string points to exactly
 * one kind.
 */
package com.zalroria.coto.apis.inappnotification.domain.models

/**
 * The kinds of in-app notification. value is the lower-case type name that the backend sends;
 * a name that matches none of them is UNKNOWN.
 */
enum class NotificationType(val value: String) {
    USER_CONNECT_REQUEST("user_connect_request"),
    LIKE_POST("like_post"),
    COMMENT_ON_YOUR_POST("comment_on_your_post"),
    FIRST_COMMENT_ON_POST("first_comment_on_post"),
    USER_MENTION_POST("user_mention_post"),
    USER_MENTION_COMMENT("user_mention_comment"),
    JOIN_COMMUNITY("join_community"),
    JOIN_COMMUNITY_OWNER("join_community_owner"),
    JOIN_COMMUNITY_REQUEST("join_community_request"),
    COMMUNITY_JOIN_REQUEST_ACCEPTED("community_join_request_accepted"),
    COMMUNITY_OWNER_REQUEST_TO_JOIN_COMMUNITY("community_owner_request_to_join_community"),
    COMMUNITY_CREATED("community_created"),
    NEW_CONTENT_POSTED_IN_COMMUNITY("new_content_posted_in_community"),
    USER_JOINED_COMMUNITY_NOTIFY_ALL("user_joined_community_notify_all"),
    USER_JOINED_OPEN_COMMUNITY("user_joined_open_community"),
    USER_JOINED_PUBLIC_COMMUNITY("user_joined_public_community"),
    POST_REPORTED("post_reported"),
    /**
     * Values must be matched exactly: this one is "comment_report", not "comment_reported" as
     * POST_REPORTED's pattern would suggest.
     */
    COMMENT_REPORT("comment_report"),
    POST_REMOVAL("post_removal"),
    COMMENT_REMOVAL("comment_removal"),
    REPORT_ACCEPTED_POST("report_accepted_post"),
    REPORT_ACCEPTED_COMMENT("report_accepted_comment"),
    /**
     * REPORT_REJECTION is its own kind, separate from the post and comment variants below, with a
     * value of its own.
     */
    REPORT_REJECTION("report_rejection"),
    REPORT_REJECTION_POST("report_rejection_post"),
    REPORT_REJECTION_COMMENT("report_rejection_comment"),
    SOMEONE_SHARED_YOUR_POST("someone_shared_your_post"),
    FIRST_SHARE_OF_DAY("first_share_of_day"),
    RECOMMEND_COMMUNITY("recommend_community"),
    RECOMMEND_CONNECTIONS("recommend_connections"),
    REFERRAL_EARNED("referral_earned"),
    USER_JOINED_BY_REFERRAL("user_joined_by_referral"),
    USER_JOINS_PLATFORM("user_joins_platform"),
    /**
     * A sent "unknown" matches this entry by its value, so it ends up the same as a name that
     * matches nothing.
     */
    UNKNOWN("unknown");
}

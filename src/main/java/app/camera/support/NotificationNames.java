/*
 * Static string helpers: one concatenates two strings, and the other maps notification type codes
 * 1 to 22 to fixed names.
 */
package app.camera.support;

public final class NotificationNames {
    /**
     * new StringBuilder(str) throws NullPointerException for a null first argument, while a null
     * second argument is appended as "null".
     */
    public static String concat(String str, String str2) {
        return new StringBuilder(str).append(str2).toString();
    }

    public static String notificationTypeName(int i) {
        // Only codes 1 through 22 have names; every other int falls to the default branch.
        switch (i) {
            case 1:
                return "join_request";
            case 2:
                return "connection_request";
            case 3:
                return "recommended_connection,";
            case 4:
                return "user_joined_community";
            case 5:
                return "post_removal";
            case 6:
                return "comment_removal";
            case 7:
                return "report_rejection_post_comment";
            case 8:
                return "comment_post_reported";
            case 9:
                return "post_user_mentions";
            case 10:
                return "comment_user_mentions";
            case 11:
                return "recommended_community";
            case 12:
                return "new_content_posted_in_community";
            case 13:
                return "like";
            case 14:
                return "comment";
            case 15:
                return "share_of_post";
            case 16:
                return "loyalty_user_joins_referral";
            case 17:
                return "loyalty_user_joins_platform";
            case 18:
                return "loyalty_create_community";
            case 19:
                return "loyalty_join_community";
            case 20:
                return "loyalty_user_comment_post";
            case 21:
                return "loyalty_user_share_post";
            case 22:
                // Code 22 is a real mapping to "unknown", distinct from an unmapped code, which
                // throws.
                return "unknown";
            default:
                // throw null raises NullPointerException, so callers must stay within 1 to 22.
                throw null;
        }
    }
}

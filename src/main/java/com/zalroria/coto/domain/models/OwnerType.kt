/*
 * Lists the owner roles, each tied to a lowercase string value, with UNKNOWN as a catch-all entry.
 */
package com.zalroria.coto.domain.models

enum class OwnerType(val value: String){
    COTO_ADMIN("coto_admin"),
    COMMUNITY_OWNER("community_owner"),
    POST_OWNER("post_owner"),
    COMMENT_OWNER("comment_owner"),
    MEMBER("member"),
    UNKNOWN("unknown");
}

/*
 * Two join-request actions, each carrying a lowercase string form in value.
 */
package com.zalroria.coto.apis.community.main.domain.models

enum class CommunityJoinRequestQueryType(val value: String) {
    ACCEPT("accept"),
    REJECT("reject")
}

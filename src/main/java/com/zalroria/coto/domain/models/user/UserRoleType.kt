/*
 * Pairs each role with its string; only ADMIN's string is capitalized.
 */
package com.zalroria.coto.domain.models.user

enum class UserRoleType(val value: String) {
    ADMIN("Admin"),
    CO_ADMIN("co-admin"),
    MODERATOR("moderator"),
    MEMBER("member");
}

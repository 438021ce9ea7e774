package com.zalroria.coto.domain.models.feed

import com.zalroria.coto.domain.models.category.Category
import com.zalroria.coto.domain.models.community.Community
import com.zalroria.coto.domain.models.post.Post
import com.zalroria.coto.domain.models.user.User
import java.io.Serializable

/**
 * A single item inside [Row]. Each field is a nullable reference to a
 * domain model; the first non-null one decides the item's [type], plus
 * presentation metadata (algo, render template).
 */
data class RowItem(
    val type: String,
    val id: String,
    val categoryDto: Category?,
    val community: Community?,
    val cta: Cta?,
    var post: Post?,
    var algo: Algo?,
    var userConnection: User?,
    var renderTemplate: RenderTemplate
) : Serializable {
    /**
     * Derived only from which fields are non-null; the stored type string is not read. Check order
     * sets precedence, so an item with both a category and a post counts as Category.
     */
    fun type(): RowItemType = when {
        categoryDto != null -> RowItemType.Category
        community != null -> RowItemType.Community
        cta != null -> RowItemType.Cta
        post != null -> RowItemType.Post
        userConnection != null -> RowItemType.UserConnection
        else -> RowItemType.Unknown
    }

    /**
     * Follows type(), so a null title becomes "" and an item with no model set also yields "".
     */
    val title: String get() = when (type()) {
        RowItemType.Category -> categoryDto?.title.orEmpty()
        RowItemType.Community -> community?.title.orEmpty()
        RowItemType.Cta -> cta?.title.orEmpty()
        RowItemType.Post -> post?.title.orEmpty()
        RowItemType.UserConnection -> userConnection?.userName.orEmpty()
        RowItemType.Unknown -> ""
    }
}

/*
 * Defines three post-content variants, Text, Image and Video, that expose the same 28 properties
 * through one sealed interface and differ only in their concrete class. Each variant implements
 * Parcelable by hand: writeToParcel writes every property in one fixed order, and the companion
 * CREATOR reads them back in that same order to rebuild an equal instance. The embedded contents
 * are stored as a count followed by each element inline, so the reading side of every variant
 * depends on EmbedContent's own parcel format. writeToParcel writes no tag naming the variant, so
 * whoever reads the parcel must pick the CREATOR of the class that wrote it.
 */
package com.zalroria.coto.presentation.navigation.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * Because the interface is sealed, a when over Text, Image and Video is exhaustive. Adding a
 * property here forces all three variants to override it, and the new property must also be added
 * to each writeToParcel and createFromParcel at the same position.
 */
sealed interface FeedPostContent : Parcelable {
    val postId: String
    val communityId: String
    val channelId: String
    val communityOwnerId: String
    val postResultType: String
    /**
     * Plain Int with no range check; a negative value is written and read back unchanged.
     */
    val commentCounts: Int
    val likeCount: Int
    val avatarId: String
    val description: String
    val userId: String
    val postUserAliasId: String
    val postCardType: String
    val ownerType: String
    val feedType: String
    val communityName: String
    val contentTopic: String
    /**
     * Parcels have no boolean slot here, so this is written as 1 or 0, and any non-zero Int read
     * back counts as true.
     */
    val clappedByDefault: Boolean
    val postShareLink: String
    val creatorName: String
    val creatorAvatarUrl: String
    val participantStateKind: String
    val joinTypeStateKind: String
    val videoUrl: String
    val postImageUrl: String
    val backgroundImage: String
    /**
     * Every variant defaults this to 1.0f rather than 0f when the argument is omitted.
     */
    val feedPostCardAspectRatio: Float
    /**
     * Defaults to an empty list, which parcels as a single 0 count and no elements.
     */
    val embedContents: List<EmbedContent>
    /**
     * Last value in the parcel layout, so reading it correctly depends on every earlier field,
     * including each embedded element, having been consumed exactly.
     */
    val algoModel: String

    // Content of a text post
    data class Text(
        override val postId: String = "",
        override val communityId: String = "",
        override val channelId: String = "",
        override val communityOwnerId: String = "",
        override val postResultType: String = "",
        override val commentCounts: Int = 0,
        override val likeCount: Int = 0,
        override val avatarId: String = "",
        override val description: String = "",
        override val userId: String = "",
        override val postUserAliasId: String = "",
        override val postCardType: String = "",
        override val ownerType: String = "",
        override val feedType: String = "",
        override val communityName: String = "",
        override val contentTopic: String = "",
        override val clappedByDefault: Boolean = false,
        override val postShareLink: String = "",
        override val creatorName: String = "",
        override val creatorAvatarUrl: String = "",
        override val participantStateKind: String = "",
        override val joinTypeStateKind: String = "",
        override val videoUrl: String = "",
        override val postImageUrl: String = "",
        override val backgroundImage: String = "",
        override val feedPostCardAspectRatio: Float = 1.0f,
        override val embedContents: List<EmbedContent> = emptyList(),
        override val algoModel: String = "",
    ) : FeedPostContent {
        /**
         * Returns 0, so the parcel declares no special contents such as file descriptors.
         */
        override fun describeContents(): Int = 0

        /**
         * Every field is written unconditionally, with no null markers or version number, so the
         * byte layout is simply the property order below, and createFromParcel must follow it one
         * to one.
         */
        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            // Strings are written from non-null properties, so the later readString()!! calls only
            // see null if the parcel was produced some other way.
            parcel.writeString(postId)
            parcel.writeString(communityId)
            parcel.writeString(channelId)
            parcel.writeString(communityOwnerId)
            parcel.writeString(postResultType)
            parcel.writeInt(commentCounts)
            parcel.writeInt(likeCount)
            parcel.writeString(avatarId)
            parcel.writeString(description)
            parcel.writeString(userId)
            parcel.writeString(postUserAliasId)
            parcel.writeString(postCardType)
            parcel.writeString(ownerType)
            parcel.writeString(feedType)
            parcel.writeString(communityName)
            parcel.writeString(contentTopic)
            // For example, true is written as 1; createFromParcel turns it back into true through
            // readInt() != 0.
            parcel.writeInt(if (clappedByDefault) 1 else 0)
            parcel.writeString(postShareLink)
            parcel.writeString(creatorName)
            parcel.writeString(creatorAvatarUrl)
            parcel.writeString(participantStateKind)
            parcel.writeString(joinTypeStateKind)
            parcel.writeString(videoUrl)
            parcel.writeString(postImageUrl)
            parcel.writeString(backgroundImage)
            parcel.writeFloat(feedPostCardAspectRatio)
            // The size goes first so the reader knows how many elements to read; with three embeds
            // this writes 3 and then three element blocks.
            parcel.writeInt(embedContents.size)
            // Elements are written straight through EmbedContent.writeToParcel, with the same
            // flags and no class name. Reading must therefore use EmbedContent's CREATOR, which has
            // to consume exactly what this writes, or algoModel after it is read from the wrong
            // place.
            embedContents.forEach { it.writeToParcel(parcel, flags) }
            // Written after the list, so its read position shifts with however many bytes the
            // embedded elements take.
            parcel.writeString(algoModel)
        }

        /**
         * Naming the companion CREATOR gives Text the static CREATOR field that Android looks up
         * when unparcelling it by class.
         */
        companion object CREATOR : Parcelable.Creator<Text> {
            /**
             * Reads in exactly the order writeToParcel wrote. Each readString()!! throws
             * NullPointerException if a null string is met, and a list count of 2 allocates an
             * ArrayList of capacity 2 and calls the EmbedContent creator twice. A negative count
             * makes the ArrayList constructor throw IllegalArgumentException.
             */
            override fun createFromParcel(parcel: Parcel): Text =
                Text(
                    postId = parcel.readString()!!,
                    communityId = parcel.readString()!!,
                    channelId = parcel.readString()!!,
                    communityOwnerId = parcel.readString()!!,
                    postResultType = parcel.readString()!!,
                    commentCounts = parcel.readInt(),
                    likeCount = parcel.readInt(),
                    avatarId = parcel.readString()!!,
                    description = parcel.readString()!!,
                    userId = parcel.readString()!!,
                    postUserAliasId = parcel.readString()!!,
                    postCardType = parcel.readString()!!,
                    ownerType = parcel.readString()!!,
                    feedType = parcel.readString()!!,
                    communityName = parcel.readString()!!,
                    contentTopic = parcel.readString()!!,
                    clappedByDefault = parcel.readInt() != 0,
                    postShareLink = parcel.readString()!!,
                    creatorName = parcel.readString()!!,
                    creatorAvatarUrl = parcel.readString()!!,
                    participantStateKind = parcel.readString()!!,
                    joinTypeStateKind = parcel.readString()!!,
                    videoUrl = parcel.readString()!!,
                    postImageUrl = parcel.readString()!!,
                    backgroundImage = parcel.readString()!!,
                    feedPostCardAspectRatio = parcel.readFloat(),
                    embedContents = parcel.readInt().let { count -> ArrayList<EmbedContent>(count).apply { repeat(count) { add(parcelableCreator<EmbedContent>().createFromParcel(parcel)) } } },
                    algoModel = parcel.readString()!!,
                )

            /**
             * Returns an array of nulls of the requested size, as Parcelable.Creator requires for
             * typed array reads.
             */
            override fun newArray(size: Int): Array<Text?> = arrayOfNulls(size)
        }
    }

    // Content of an image post
    data class Image(
        override val postId: String = "",
        override val communityId: String = "",
        override val channelId: String = "",
        override val communityOwnerId: String = "",
        override val postResultType: String = "",
        override val commentCounts: Int = 0,
        override val likeCount: Int = 0,
        override val avatarId: String = "",
        override val description: String = "",
        override val userId: String = "",
        override val postUserAliasId: String = "",
        override val postCardType: String = "",
        override val ownerType: String = "",
        override val feedType: String = "",
        override val communityName: String = "",
        override val contentTopic: String = "",
        override val clappedByDefault: Boolean = false,
        override val postShareLink: String = "",
        override val creatorName: String = "",
        override val creatorAvatarUrl: String = "",
        override val participantStateKind: String = "",
        override val joinTypeStateKind: String = "",
        override val videoUrl: String = "",
        override val postImageUrl: String = "",
        override val backgroundImage: String = "",
        override val feedPostCardAspectRatio: Float = 1.0f,
        override val embedContents: List<EmbedContent> = emptyList(),
        override val algoModel: String = "",
    ) : FeedPostContent {
        /**
         * Same as in Text: no special contents are declared.
         */
        override fun describeContents(): Int = 0

        /**
         * Layout is identical to Text, field for field, so an Image parcel and a Text parcel
         * cannot be told apart by their bytes alone.
         */
        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            // Order here must stay in step with createFromParcel below; moving one write without
            // the matching read shifts every later field.
            parcel.writeString(postId)
            parcel.writeString(communityId)
            parcel.writeString(channelId)
            parcel.writeString(communityOwnerId)
            parcel.writeString(postResultType)
            parcel.writeInt(commentCounts)
            parcel.writeInt(likeCount)
            parcel.writeString(avatarId)
            parcel.writeString(description)
            parcel.writeString(userId)
            parcel.writeString(postUserAliasId)
            parcel.writeString(postCardType)
            parcel.writeString(ownerType)
            parcel.writeString(feedType)
            parcel.writeString(communityName)
            parcel.writeString(contentTopic)
            parcel.writeInt(if (clappedByDefault) 1 else 0)
            parcel.writeString(postShareLink)
            parcel.writeString(creatorName)
            parcel.writeString(creatorAvatarUrl)
            parcel.writeString(participantStateKind)
            parcel.writeString(joinTypeStateKind)
            parcel.writeString(videoUrl)
            parcel.writeString(postImageUrl)
            parcel.writeString(backgroundImage)
            parcel.writeFloat(feedPostCardAspectRatio)
            // The count precedes the elements; an empty list ends the section with just 0.
            parcel.writeInt(embedContents.size)
            // Each element writes itself inline with the caller's flags, so reading relies on
            // EmbedContent's creator consuming exactly that many bytes per element.
            embedContents.forEach { it.writeToParcel(parcel, flags) }
            // Final value, read only after all embedded elements have been consumed.
            parcel.writeString(algoModel)
        }

        /**
         * Static CREATOR for Image, found by the platform through the class when the parcel is
         * read.
         */
        companion object CREATOR : Parcelable.Creator<Image> {
            /**
             * Mirrors writeToParcel in the same order. The !! on each string turns a null read
             * into a NullPointerException, and the embed list is rebuilt by reading the count and
             * then creating that many EmbedContent instances.
             */
            override fun createFromParcel(parcel: Parcel): Image =
                Image(
                    postId = parcel.readString()!!,
                    communityId = parcel.readString()!!,
                    channelId = parcel.readString()!!,
                    communityOwnerId = parcel.readString()!!,
                    postResultType = parcel.readString()!!,
                    commentCounts = parcel.readInt(),
                    likeCount = parcel.readInt(),
                    avatarId = parcel.readString()!!,
                    description = parcel.readString()!!,
                    userId = parcel.readString()!!,
                    postUserAliasId = parcel.readString()!!,
                    postCardType = parcel.readString()!!,
                    ownerType = parcel.readString()!!,
                    feedType = parcel.readString()!!,
                    communityName = parcel.readString()!!,
                    contentTopic = parcel.readString()!!,
                    clappedByDefault = parcel.readInt() != 0,
                    postShareLink = parcel.readString()!!,
                    creatorName = parcel.readString()!!,
                    creatorAvatarUrl = parcel.readString()!!,
                    participantStateKind = parcel.readString()!!,
                    joinTypeStateKind = parcel.readString()!!,
                    videoUrl = parcel.readString()!!,
                    postImageUrl = parcel.readString()!!,
                    backgroundImage = parcel.readString()!!,
                    feedPostCardAspectRatio = parcel.readFloat(),
                    embedContents = parcel.readInt().let { count -> ArrayList<EmbedContent>(count).apply { repeat(count) { add(parcelableCreator<EmbedContent>().createFromParcel(parcel)) } } },
                    algoModel = parcel.readString()!!,
                )

            /**
             * Array of nulls sized for the platform to fill when reading typed arrays.
             */
            override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
        }
    }

    // Content of a video post
    data class Video(
        override val postId: String = "",
        override val communityId: String = "",
        override val channelId: String = "",
        override val communityOwnerId: String = "",
        override val postResultType: String = "",
        override val commentCounts: Int = 0,
        override val likeCount: Int = 0,
        override val avatarId: String = "",
        override val description: String = "",
        override val userId: String = "",
        override val postUserAliasId: String = "",
        override val postCardType: String = "",
        override val ownerType: String = "",
        override val feedType: String = "",
        override val communityName: String = "",
        override val contentTopic: String = "",
        override val clappedByDefault: Boolean = false,
        override val postShareLink: String = "",
        override val creatorName: String = "",
        override val creatorAvatarUrl: String = "",
        override val participantStateKind: String = "",
        override val joinTypeStateKind: String = "",
        override val videoUrl: String = "",
        override val postImageUrl: String = "",
        override val backgroundImage: String = "",
        override val feedPostCardAspectRatio: Float = 1.0f,
        override val embedContents: List<EmbedContent> = emptyList(),
        override val algoModel: String = "",
    ) : FeedPostContent {
        /**
         * Same as the other variants: no special contents are declared.
         */
        override fun describeContents(): Int = 0

        /**
         * Writes the same sequence as Text and Image, so a change to the shared layout has to be
         * made in all three writeToParcel and createFromParcel pairs together.
         */
        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            // Start of the fixed field order that createFromParcel reads back one to one.
            parcel.writeString(postId)
            parcel.writeString(communityId)
            parcel.writeString(channelId)
            parcel.writeString(communityOwnerId)
            parcel.writeString(postResultType)
            parcel.writeInt(commentCounts)
            parcel.writeInt(likeCount)
            parcel.writeString(avatarId)
            parcel.writeString(description)
            parcel.writeString(userId)
            parcel.writeString(postUserAliasId)
            parcel.writeString(postCardType)
            parcel.writeString(ownerType)
            parcel.writeString(feedType)
            parcel.writeString(communityName)
            parcel.writeString(contentTopic)
            parcel.writeInt(if (clappedByDefault) 1 else 0)
            parcel.writeString(postShareLink)
            parcel.writeString(creatorName)
            parcel.writeString(creatorAvatarUrl)
            parcel.writeString(participantStateKind)
            parcel.writeString(joinTypeStateKind)
            parcel.writeString(videoUrl)
            parcel.writeString(postImageUrl)
            parcel.writeString(backgroundImage)
            parcel.writeFloat(feedPostCardAspectRatio)
            // Element count first; for example, one embed writes 1 and then that element's own
            // block.
            parcel.writeInt(embedContents.size)
            // Embedded elements write themselves inline, with no class names, so only
            // EmbedContent's creator can read them back.
            embedContents.forEach { it.writeToParcel(parcel, flags) }
            // Written last, after the variable-length list.
            parcel.writeString(algoModel)
        }

        /**
         * Static CREATOR for Video, used by the platform to rebuild a Video from its class.
         */
        companion object CREATOR : Parcelable.Creator<Video> {
            /**
             * Reads the same sequence writeToParcel wrote. A null string throws through !!, and
             * the embed list is rebuilt by reading its count and calling the EmbedContent creator
             * that many times before algoModel is read.
             */
            override fun createFromParcel(parcel: Parcel): Video =
                Video(
                    postId = parcel.readString()!!,
                    communityId = parcel.readString()!!,
                    channelId = parcel.readString()!!,
                    communityOwnerId = parcel.readString()!!,
                    postResultType = parcel.readString()!!,
                    commentCounts = parcel.readInt(),
                    likeCount = parcel.readInt(),
                    avatarId = parcel.readString()!!,
                    description = parcel.readString()!!,
                    userId = parcel.readString()!!,
                    postUserAliasId = parcel.readString()!!,
                    postCardType = parcel.readString()!!,
                    ownerType = parcel.readString()!!,
                    feedType = parcel.readString()!!,
                    communityName = parcel.readString()!!,
                    contentTopic = parcel.readString()!!,
                    clappedByDefault = parcel.readInt() != 0,
                    postShareLink = parcel.readString()!!,
                    creatorName = parcel.readString()!!,
                    creatorAvatarUrl = parcel.readString()!!,
                    participantStateKind = parcel.readString()!!,
                    joinTypeStateKind = parcel.readString()!!,
                    videoUrl = parcel.readString()!!,
                    postImageUrl = parcel.readString()!!,
                    backgroundImage = parcel.readString()!!,
                    feedPostCardAspectRatio = parcel.readFloat(),
                    embedContents = parcel.readInt().let { count -> ArrayList<EmbedContent>(count).apply { repeat(count) { add(parcelableCreator<EmbedContent>().createFromParcel(parcel)) } } },
                    algoModel = parcel.readString()!!,
                )

            /**
             * Gives back an array of the requested size holding only nulls.
             */
            override fun newArray(size: Int): Array<Video?> = arrayOfNulls(size)
        }
    }
}

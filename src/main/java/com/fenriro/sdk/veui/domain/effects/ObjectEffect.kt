/*
 * Models the objects placed on a video timeline (stickers, text, interaction items and pixelation
 * shapes), each a TimedEffect with a uuid, start, duration, track index, placement and creation
 * time. A sealed base class holds the shared fields, and four data subclasses add what each kind
 * needs, such as a bitmap or a uri. Every subclass routes equals and hashCode back to the base. So
 * an effect is identified by its runtime class and uuid, and a copy with edited timing or
 * placement still matches the original in sets and maps.
 */
package com.fenriro.sdk.veui.domain.effects

import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelUuid

import androidx.annotation.Keep

import com.fenriro.sdk.veui.domain.InteractionParams
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.textonvideo.TextOnVideoAppearanceParams

sealed class ObjectEffect(
    override val uuid: ParcelUuid,
    override val startOnTimelineMs: Long,
    override val effectDurationMs: Long,
    override val timelineIndex: Int,
    open val coordinatesParams: ObjectEffectCoordinatesParams,
    open val creationTimestampMs: Long,
) : TimedEffect {

    /**
     * The creation time defaults to the clock at construction, and copy() carries the existing
     * value over unless a new one is passed.
     */
    data class StickerEffect(
        override val uuid: ParcelUuid,
        override val startOnTimelineMs: Long,
        override val effectDurationMs: Long,
        override val timelineIndex: Int,
        override val coordinatesParams: ObjectEffectCoordinatesParams,
        override val creationTimestampMs: Long = System.currentTimeMillis(),
        val uri: Uri,
        val isHiRes: Boolean,
        val title: String,
        val hiResUrl: String,
    ) : ObjectEffect(uuid, startOnTimelineMs, effectDurationMs, timelineIndex, coordinatesParams, creationTimestampMs) {
        /**
         * Replaces the data class's field-by-field equality with the base rule, so two stickers
         * with one uuid are equal even if their uri or title differ.
         */
        override fun equals(other: Any?): Boolean = super.equals(other)

        override fun hashCode(): Int = super.hashCode()
    }

    data class TextEffect(
        override val uuid: ParcelUuid,
        override val startOnTimelineMs: Long,
        override val effectDurationMs: Long,
        override val timelineIndex: Int,
        override val coordinatesParams: ObjectEffectCoordinatesParams,
        override val creationTimestampMs: Long = System.currentTimeMillis(),
        val appearanceParams: TextOnVideoAppearanceParams,
        val bitmap: Bitmap,
    ) : ObjectEffect(uuid, startOnTimelineMs, effectDurationMs, timelineIndex, coordinatesParams, creationTimestampMs) {
        override fun equals(other: Any?): Boolean = super.equals(other)

        override fun hashCode(): Int = super.hashCode()
    }

    data class InteractionEffect(
        override val uuid: ParcelUuid,
        override val startOnTimelineMs: Long,
        override val effectDurationMs: Long,
        override val timelineIndex: Int,
        override val coordinatesParams: ObjectEffectCoordinatesParams,
        override val creationTimestampMs: Long = System.currentTimeMillis(),
        val params: InteractionParams,
        val bitmap: Bitmap,
    ) : ObjectEffect(uuid, startOnTimelineMs, effectDurationMs, timelineIndex, coordinatesParams, creationTimestampMs) {
        override fun equals(other: Any?): Boolean = super.equals(other)

        override fun hashCode(): Int = super.hashCode()
    }

    /**
     * The selected flag is mutable, but equality and hashing ignore it, so flipping it leaves the
     * effect in the same hash bucket.
     */
    data class PixelateEffect(
        override val uuid: ParcelUuid,
        override val startOnTimelineMs: Long,
        override val effectDurationMs: Long,
        override val timelineIndex: Int,
        override val coordinatesParams: ObjectEffectCoordinatesParams,
        override val creationTimestampMs: Long = System.currentTimeMillis(),
        var selected: Boolean,
        val title: String,
        val titleIndex: Int,
        val type: ShapeType,
        val maskBitmap: Bitmap,
        val squareSize: Int,
    ) : ObjectEffect(uuid, startOnTimelineMs, effectDurationMs, timelineIndex, coordinatesParams, creationTimestampMs) {
        override fun equals(other: Any?): Boolean = super.equals(other)

        override fun hashCode(): Int = super.hashCode()

        @Keep
        sealed class ShapeType {
            object Circle : ShapeType()

            object Square : ShapeType()

            // Shape types are named by their simple class name
            override fun toString(): String {
                return javaClass.simpleName
            }

            companion object {
                /**
                 * Compares against the simple class name, "Circle" or "Square", so a shape saved
                 * as text can be checked again; any other text, including other letter case,
                 * matches neither.
                 */
                fun isCircle(type: String): Boolean = type == Circle.toString()
                fun isSquare(type: String): Boolean = type == Square.toString()
            }
        }
    }

    // Effects are identified by their uuid only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same subclass, so a sticker and a text effect sharing a uuid are not
        // equal.
        if (javaClass != other?.javaClass) return false

        other as ObjectEffect

        if (uuid != other.uuid) return false

        return true
    }

    /**
     * Hashes only the uuid, matching equals, so equal effects always share a hash code.
     */
    override fun hashCode(): Int {
        return uuid.hashCode()
    }
}

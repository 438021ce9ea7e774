/*
 * Defines the fixed set of music timeline editor actions as a sealed hierarchy, and each subclass
 * passes its own icon attribute, label string and category value to the shared base. None of the
 * actions carries state, so each one parcels itself as a single placeholder int. Its Creator reads
 * that int back and returns a fresh instance. The writing and reading sides must stay paired
 * within each subclass, and every subclass needs its own static CREATOR for Android to rebuild it.
 */
package com.fenriro.android.sdk.ve.timeline.music.data

import android.os.Parcel
import android.os.Parcelable
import com.fenriro.android.sdk.ve.timeline.R
import com.fenriro.android.sdk.ve.timeline.domain.TimelineEffectEditorAction

/**
 * Sealing the hierarchy lets a when over these actions be checked for exhaustiveness, so adding a
 * subclass shows every unhandled branch at compile time.
 */
sealed class MusicEffectTimelineEditorAction(
    iconAttrResId: Int,
    nameResId: Int,
    category: Int
) : TimelineEffectEditorAction(iconAttrResId, nameResId, category) {

    class AddTrack : MusicEffectTimelineEditorAction(
        R.attr.music_editor_icon_tracks,
        R.string.action_add_music_track,
        1
    ) {
        /**
         * Rebuilds an AddTrack from a parcel written by writeToParcel below, and the same pattern
         * repeats in every subclass.
         */
        class Creator : Parcelable.Creator<AddTrack> {
            override fun createFromParcel(source: Parcel): AddTrack {
                // The value is thrown away but must still be consumed so the parcel position ends
                // where writeToParcel left it. If this read is dropped while writeToParcel still
                // writes 1, four bytes are left for the next reader to misread.
                source.readInt()
                return AddTrack()
            }

            override fun newArray(size: Int): Array<AddTrack?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes a constant marker because the action has no fields. Any field added here must
            // also be read back in the Creator, in the same order.
            parcel.writeInt(1)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a public static field on AddTrack itself, which is where
             * Android's Parcelable machinery looks for it. Without it the field would sit inside
             * the companion object.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<AddTrack> = Creator()
        }
    }

    class AddEffect : MusicEffectTimelineEditorAction(
        R.attr.music_editor_icon_effects,
        R.string.action_add_music_effect,
        1
    ) {
        class Creator : Parcelable.Creator<AddEffect> {
            override fun createFromParcel(source: Parcel): AddEffect {
                source.readInt()
                return AddEffect()
            }

            override fun newArray(size: Int): Array<AddEffect?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AddEffect> = Creator()
        }
    }

    /**
     * Edit passes category 2, the same as Effects and Delete, while AddTrack, AddEffect and
     * AddVoiceRecording pass category 1. Code that groups actions by category will therefore see
     * these three together.
     */
    class Edit : MusicEffectTimelineEditorAction(
        R.attr.music_editor_icon_track_edit,
        R.string.action_edit,
        2
    ) {
        class Creator : Parcelable.Creator<Edit> {
            override fun createFromParcel(source: Parcel): Edit {
                source.readInt()
                return Edit()
            }

            override fun newArray(size: Int): Array<Edit?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Edit> = Creator()
        }
    }

    class Effects : MusicEffectTimelineEditorAction(
        R.attr.music_editor_icon_track_effects,
        R.string.action_effects,
        2
    ) {
        class Creator : Parcelable.Creator<Effects> {
            override fun createFromParcel(source: Parcel): Effects {
                source.readInt()
                return Effects()
            }

            override fun newArray(size: Int): Array<Effects?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Effects> = Creator()
        }
    }

    class Delete : MusicEffectTimelineEditorAction(
        R.attr.music_editor_icon_track_delete,
        R.string.action_delete,
        2
    ) {
        class Creator : Parcelable.Creator<Delete> {
            override fun createFromParcel(source: Parcel): Delete {
                source.readInt()
                return Delete()
            }

            override fun newArray(size: Int): Array<Delete?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Delete> = Creator()
        }
    }

    class AddVoiceRecording : MusicEffectTimelineEditorAction(
        R.attr.music_editor_icon_track_recording,
        R.string.action_add_voice_recording,
        1
    ) {
        class Creator : Parcelable.Creator<AddVoiceRecording> {
            override fun newArray(size: Int): Array<AddVoiceRecording?> = arrayOfNulls(size)

            override fun createFromParcel(source: Parcel): AddVoiceRecording {
                source.readInt()
                return AddVoiceRecording()
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AddVoiceRecording> = Creator()
        }
    }
}

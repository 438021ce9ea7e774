/*
 * Defines the payloads for the four kinds of interaction shown on a video. Each subclass fixes its
 * InteractionOnVideoType in the base constructor, so code can branch on type without casting.
 * Every subclass serializes itself by hand through Parcelable: writeToParcel writes fields in a
 * fixed order, and the matching CREATOR reads them back in exactly that order. No type tag is
 * written, so whoever reads the parcel must already know which subclass CREATOR to call.
 */
package com.fenriro.sdk.veui.domain

import android.os.Parcel
import android.os.Parcelable

import com.fenriro.sdk.veui.ui.interaction.InteractionOnVideoAppearanceParams

/**
 * Only Question and Quiz forward their appearance to appearanceParams; Interest and Poll leave it
 * null.
 */
sealed class InteractionParams(
    val type: InteractionOnVideoType,
    val appearanceParams: InteractionOnVideoAppearanceParams? = null,
) : Parcelable {
    data class Question(
        val question: String = "",
        val appearance: InteractionOnVideoAppearanceParams? = null,
    ) : InteractionParams(InteractionOnVideoType.QUESTION, appearance) {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Layout is the question string, then an int flag (1 when appearance is present, 0 when
         * null), then the appearance fields only if the flag is 1. createFromParcel depends on
         * this order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(question)
            parcel.writeInt(if (appearance == null) 0 else 1)
            appearance?.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<Question> {
            override fun createFromParcel(parcel: Parcel): Question {
                // The flag is read before the appearance, so a null appearance consumes no further
                // data.
                return Question(parcel.readString()!!, if (parcel.readInt() == 0) null else InteractionOnVideoAppearanceParams.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<Question?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Quiz(
        val question: String = "",
        val answers: List<QuizData> = emptyList(),
        val appearance: InteractionOnVideoAppearanceParams? = null,
    ) : InteractionParams(InteractionOnVideoType.QUIZ, appearance) {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The answer count is written before the answers so the reader can size its list. For
         * example, two answers give the question, 2, answer one, answer two, then the appearance
         * flag.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(question)
            parcel.writeInt(answers.size)
            answers.forEach {
                it.writeToParcel(parcel, flags)
            }
            parcel.writeInt(if (appearance == null) 0 else 1)
            appearance?.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<Quiz> {
            override fun createFromParcel(parcel: Parcel): Quiz {
                val question = parcel.readString()!!
                val size = parcel.readInt()
                val answers = ArrayList<QuizData>(size)
                // Reads exactly the count that was written, so the appearance flag that follows is
                // read from the right position. A count of 0 yields an empty list.
                repeat(size) {
                    answers.add(QuizData.CREATOR.createFromParcel(parcel))
                }
                return Quiz(question, answers, if (parcel.readInt() == 0) null else InteractionOnVideoAppearanceParams.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<Quiz?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Interest(
        val interestData: InterestData
    ) : InteractionParams(InteractionOnVideoType.INTEREST) {

        override fun describeContents() = 0

        /**
         * Writes only the wrapped InterestData; the type is implied by the subclass and is not
         * stored.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            interestData.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<Interest> {
            override fun createFromParcel(byteParcel: Parcel) =
                Interest(InterestData.CREATOR.createFromParcel(byteParcel))

            override fun newArray(size: Int): Array<Interest?> = arrayOfNulls(size)
        }
    }

    data class Poll(
        val question: String = "",
        val positiveAnswer: String = "",
        val negativeAnswer: String = "",
    ) : InteractionParams(InteractionOnVideoType.POLL) {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Three strings go out in the order question, positive, negative. The creator reads them
         * back by position into the same constructor slots, so reordering either side would swap
         * the answers.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(question)
            parcel.writeString(positiveAnswer)
            parcel.writeString(negativeAnswer)
        }

        companion object CREATOR : Parcelable.Creator<Poll> {
            override fun createFromParcel(parcel: Parcel): Poll {
                return Poll(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Poll?> {
                return arrayOfNulls(size)
            }
        }
    }
}

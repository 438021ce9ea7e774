/*
 * Edits a caller-owned list of coloured timeline spans while a touch draws a new span, and keeps
 * undo snapshots. onTouchDown starts a zero-length span, onTouchMove stretches it and trims the
 * spans it overruns, and onTouchUp stores a copy; each method mutates and returns the same list.
 */
package com.fenriro.sdk.veui.domain

import java.util.ArrayList
import java.util.Stack

class TimelineEffectsViewHelper {

        /**
         * One deep-copied snapshot per onTouchUp; the top is the current state.
         */
        var effectsHistoryStack: Stack<ArrayList<TimeLineEntryPosition>> = Stack()
        /**
         * Span being dragged, set by onTouchDown; onTouchMove mutates it in place inside the list.
         */
        private var newTimeEffect: TimeLineEntryPosition = TimeLineEntryPosition(0f, 1f, -1)

        /**
         * Splits only the first span strictly containing the point, e.g. [0.2,0.6] at 0.4 becomes
         * [0.2,0.4] and [0.4,0.6]; the break ends iteration right after the list changes.
         */
        private fun calculateIsNeedToDivideEffect(
                newEffectStartPoint: Float,
                effectsList: ArrayList<TimeLineEntryPosition>
        ) {
                // Find if effect need to divide
                for (effect in effectsList) {
                        if (effect.startPosition < newEffectStartPoint && effect.endPosition > newEffectStartPoint) {
                                effectsList.add(
                                        TimeLineEntryPosition(
                                                effect.startPosition,
                                                newEffectStartPoint,
                                                effect.colorInt
                                        )
                                )
                                effectsList.add(
                                        TimeLineEntryPosition(
                                                newEffectStartPoint,
                                                effect.endPosition,
                                                effect.colorInt
                                        )
                                )
                                effectsList.remove(effect)
                                break
                        }
                }
        }

        /**
         * A span starting inside the new one has its start pushed to the new end, and a fully
         * covered span is dropped, at most one per call. E.g. new [0.3,0.9] over [0.5,0.8]: start
         * becomes 0.9, then it counts as covered and is removed. The != check compares by value.
         */
        private fun calculateNewTimeEffects(
                newTimeEffect: TimeLineEntryPosition,
                effectsList: ArrayList<TimeLineEntryPosition>
        ): ArrayList<TimeLineEntryPosition> {
                for (effect in effectsList) {
                        // Shift previous effects
                        if (newTimeEffect.endPosition > effect.startPosition && newTimeEffect.startPosition <= effect.startPosition && effect != newTimeEffect) {
                                effect.startPosition = newTimeEffect.endPosition
                        }

                        // Remove previous effects because we overlay it with current
                        if (newTimeEffect.startPosition <= effect.startPosition && newTimeEffect.endPosition >= effect.endPosition && effect != newTimeEffect) {
                                effectsList.remove(effect)
                                break
                        }
                }
                return effectsList
        }

        /**
         * Touch at 0.4 over [0.2,0.6] yields [0.2,0.4], [0.4,0.6], then the new [0.4,0.4] appended
         * last.
         */
        fun onTouchDown(
                percentagePosition: Float, newColor: Int, effectsList: ArrayList<TimeLineEntryPosition>
        ): ArrayList<TimeLineEntryPosition> {
                newTimeEffect =
                        TimeLineEntryPosition(percentagePosition, percentagePosition, newColor)
                calculateIsNeedToDivideEffect(percentagePosition, effectsList)
                effectsList.add(newTimeEffect)
                return effectsList
        }

        fun onTouchMove(
                percentagePosition: Float, effectsList: ArrayList<TimeLineEntryPosition>
        ): ArrayList<TimeLineEntryPosition> {
                // The span only grows rightward; an equal or smaller position leaves the list
                // untouched.
                if (percentagePosition > newTimeEffect.endPosition)
                        newTimeEffect.endPosition = percentagePosition
                else return effectsList

                return calculateNewTimeEffects(newTimeEffect, effectsList)
        }

        fun onTouchUp(effectsList: ArrayList<TimeLineEntryPosition>) {
                // New entries are built because the fields are var and later drags mutate the live
                // ones.
                effectsHistoryStack.push(ArrayList(effectsList.map {
                        TimeLineEntryPosition(it.startPosition, it.endPosition, it.colorInt)
                }))
        }

        fun restoreTimeEffects(): ArrayList<TimeLineEntryPosition> {
                if (effectsHistoryStack.empty().not()) {
                        // Returns the stored snapshot itself, not a copy.
                        return effectsHistoryStack.peek()
                }
                return ArrayList()
        }

        /**
         * Drops the current snapshot and returns the one below, or an empty list.
         */
        fun undoLastTimeEffect(): ArrayList<TimeLineEntryPosition> {
                if (effectsHistoryStack.empty().not()) {
                        effectsHistoryStack.pop()
                }
                return restoreTimeEffects()
        }

}

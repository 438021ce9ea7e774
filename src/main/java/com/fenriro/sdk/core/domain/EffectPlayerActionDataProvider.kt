package com.fenriro.sdk.core.domain

import com.fenriro.sdk.core.effects.ArEffectInfo

/**
 * Provide ArEffect action depending on effect name
 */
abstract class EffectPlayerActionDataProvider {

    /**
     * Describes what ArEffect's effect action should be called to hand ArEffects was loaded
     * @param params effect's methods parameters
     * @return list of ArEffect actions (methods)
     */
    open fun doAction(params: ArEffectActionParams = ArEffectActionParams.Empty): List<String> = emptyList()

    /**
     * Describes what ArEffect's effect action should be called to hand ArEffects was started
     * @param params effect's methods parameters
     * @return list of ArEffect actions (methods)
     */
    open fun doOnActivate(params: ArEffectActionParams = ArEffectActionParams.Empty): List<String> = listOf(
        "stopMusic()",
        "hideInteractive()"
    )

    /**
     * Describes what ArEffect's effect action should be called to hand ArEffects when recording was started
     * @param params effect's methods parameters
     * @return list of ArEffect actions (methods)
     */
    open fun doOnStartRecording(params: ArEffectActionParams = ArEffectActionParams.Empty): List<String> = emptyList()

    /**
     * Describes what ArEffect's effect action should be called to hand ArEffects when recording was stopped
     * @param params effect's methods parameters
     * @return list of ArEffect actions (methods)
     */
    open fun doOnStopRecording(params: ArEffectActionParams = ArEffectActionParams.Empty): List<String> = emptyList()

    /**
     * Identifies the effect these actions target. Action strings are effect method calls, and
     * parameters default to Empty. doOnActivate stops music and hides interactive elements for
     * every subclass that does not override it; the other hooks return nothing unless overridden.
     */
    abstract val effectInfo: ArEffectInfo
}

/*
 * Forwards the editor's four touch phases to the SDK input manager. Each call first converts the
 * map of touch parameters into SDK Touch objects, keeping the same ids. A null SDK input manager
 * turns every call into a no-op.
 */
package com.fenriro.sdk.effectplayer.adapter

import com.fenriro.sdk.core.EditorInputManager
import com.fenriro.sdk.core.params.TouchParams
import com.fenriro.sdk.effect_player.InputManager
import com.fenriro.sdk.types.Touch

class FenriroInputManager(
    private val inputManager: InputManager?,
) : EditorInputManager {


    /**
     * Builds a new HashMap with the same Long keys; an empty input gives an empty map.
     */
    private fun asFenriroTouchesMap(touches: HashMap<Long, TouchParams>) =
        touches.mapValuesTo(HashMap<Long, Touch>()) {
            FenriroClassFactory.createBunubaTouch(it.value)
        }


    override fun onTouchesBegan(touches: HashMap<Long, TouchParams>) {
        // With a null input manager, the safe call skips evaluating its argument, so no conversion
        // is done.
        inputManager?.onTouchesBegan(asFenriroTouchesMap(touches))
    }

    override fun onTouchesCancelled(touches: HashMap<Long, TouchParams>) {
        inputManager?.onTouchesCancelled(asFenriroTouchesMap(touches))
    }

    override fun onTouchesEnded(touches: HashMap<Long, TouchParams>) {
        inputManager?.onTouchesEnded(asFenriroTouchesMap(touches))
    }

    override fun onTouchesMoved(touches: HashMap<Long, TouchParams>) {
        inputManager?.onTouchesMoved(asFenriroTouchesMap(touches))
    }
}

package com.fenriro.sdk.core

import com.fenriro.sdk.core.params.TouchParams
import java.util.HashMap

/**
 * Interface for passing input events manually to player
 */
interface EditorInputManager {
    /**
     * Method accepting TouchBegan events
     * @param touches Map of touches recognized by ViewController. TouchId: TouchParams
     */
    fun onTouchesBegan(touches: HashMap<Long, TouchParams>)

    /**
     * Method accepting TouchMoved events
     * @param touches Map of touches recognized by ViewController. TouchId: TouchParams
     */
    fun onTouchesMoved(touches: HashMap<Long, TouchParams>)

    /**
     * Method accepting TouchEnded events
     * @param touches Map of touches recognized by ViewController. TouchId: TouchParams
     */
    fun onTouchesEnded(touches: HashMap<Long, TouchParams>)

    /**
     * Method accepting TouchCancelled events
     * @param touches Map of touches recognized by ViewController. TouchId: TouchParams
     */
    fun onTouchesCancelled(touches: HashMap<Long, TouchParams>)
}

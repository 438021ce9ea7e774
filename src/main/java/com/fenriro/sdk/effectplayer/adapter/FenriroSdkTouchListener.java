/*
 * Converts Android touch events on a view into touch points in the range -1 to 1 and passes them
 * to an EditorInputManager as began, moved, ended or cancelled batches. onTouch builds each batch
 * through event2Touch, then dispatches it by the masked action. All instances share one static map
 * that is cleared and refilled for each event, so a batch is valid only until the next event.
 */
package com.fenriro.sdk.effectplayer.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.fenriro.sdk.core.EditorInputManager;
import com.fenriro.sdk.core.params.TouchParams;

import java.util.HashMap;

/**
 * Touch Listener to handle input events on the screen
 */
public class FenriroSdkTouchListener implements View.OnTouchListener {

    private final EditorInputManager inputManager;

    public FenriroSdkTouchListener(EditorInputManager inputManager) {
        this.inputManager = inputManager;
    }

    @SuppressLint("UseSparseArrays")
    private static HashMap<Long, TouchParams> map = new HashMap<>(1);

    private static HashMap<Long, TouchParams> event2Touch(View view, MotionEvent event) {

        int pointer_start;
        int pointer_end;

        // A move event carries every active pointer, so all indices are converted; down and up
        // events concern only the pointer at the action index, giving a range of one.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // we have single ACTION_MOVE and several pointers
            pointer_start = 0;
            pointer_end = event.getPointerCount();
        } else {
            // other actions refer only to the pointer at the action index
            final int ai = event.getActionIndex();
            pointer_start = ai;
            pointer_end = ai + 1;
        }

        map.clear();

        for (int i = pointer_start; i < pointer_end; i++) {
            // Pixels map to -1..1 with y flipped so up is positive: in a 1000x2000 view, a touch
            // at (250, 500) becomes (-0.5, 0.5).
            float x = -1f + 2.0f * event.getX(i) / view.getWidth();
            float y = -1f + 2.0f * (view.getHeight() - event.getY(i)) / view.getHeight();
            long id = event.getPointerId(i);
            map.put(id, new TouchParams(x, y, id));
        }

        return map;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no input manager, the event is still consumed, and the gesture's later events keep
        // arriving.
        if (inputManager == null) {
            return true;
        }

        final HashMap<Long, TouchParams> touches = event2Touch(v, event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                inputManager.onTouchesBegan(touches);
                return true;
            case MotionEvent.ACTION_MOVE:
                inputManager.onTouchesMoved(touches);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                inputManager.onTouchesEnded(touches);
                return true;
            case MotionEvent.ACTION_CANCEL:
                inputManager.onTouchesCancelled(touches);
                return true;
        }

        return false;
    }
}

/*
 * Base fragment that inflates layoutId and registers doOnApplyWindowInsets on the root view. On
 * each insets pass it calls onApplyInsets and then adds system-window margins to the views in
 * viewsToApplyInsets.
 */
package com.fenriro.sdk.core.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.fragment.app.Fragment
import com.fenriro.sdk.core.ui.ext.addSystemWindowMargins
import com.fenriro.sdk.core.ui.ext.doOnApplyWindowInsets

abstract class SdkBaseFragment : Fragment() {

    /**
     * Read again on every insets pass, so an overriding getter can return views from the created
     * layout.
     */
    open val viewsToApplyInsets: Sequence<View> = sequenceOf()
    open val onApplyInsets: (WindowInsets) -> Unit = {}

    abstract val layoutId: Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.doOnApplyWindowInsets { insets ->
            onApplyInsets(insets)
            viewsToApplyInsets.addSystemWindowMargins(insets)
        }
    }

    open fun resetState() {}
}

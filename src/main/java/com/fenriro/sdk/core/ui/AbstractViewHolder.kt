/*
 * Base RecyclerView holder that binds one T per row; containerView defaults to itemView and can be
 * overridden.
 */
package com.fenriro.sdk.core.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class AbstractViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {

    open val containerView: View
        get() = itemView

    abstract fun onBind(data: T)

}

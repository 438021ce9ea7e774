/*
 * Declares an ExpandableTextView subclass for post descriptions that adds no behavior of its own.
 */
package com.zalroria.coto.common.presentation.suggestionview.view

import android.content.Context
import android.util.AttributeSet
import app.expandable.ExpandableTextView

class PostDescriptionTextView constructor(
    context: Context,
    attrs:  AttributeSet?
) : ExpandableTextView(context,attrs)

/*
 * Inflates the post description layout with no parent; PostDescription then looks up its text view
 * by id.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import world.eve.coto.R

object TagTextViewFactory : (Context) -> View {
  override fun invoke(context: Context): View {
    return LayoutInflater.from(context).inflate(R.layout.post_description_tag_text_view, null, false)
  }
}

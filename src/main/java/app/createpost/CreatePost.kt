/*
 * Value holder for a draft post's optional media URI, name, description and type.
 */
package app.createpost

import android.net.Uri

data class CreatePost(
    val postMediaUri: Uri? = null,
    val postName: String = "",
    val postDescription: String = "",
    val postType: String = ""
)

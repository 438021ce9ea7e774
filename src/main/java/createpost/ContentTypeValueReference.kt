/*
 * Holds an unbound getter reference to ContentType's value property.
 */
package createpost

import com.zalroria.coto.domain.models.post.ContentType

val ContentTypeValueReference = ContentType::value

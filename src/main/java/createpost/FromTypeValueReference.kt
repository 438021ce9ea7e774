/*
 * Holds an unbound getter reference to FromType's value property.
 */
package createpost

import com.zalroria.coto.presentation.navigation.models.FromType

val FromTypeValueReference = FromType::value

package dormelix.coroutines

import com.zalroria.coto.presentation.navigation.models.FromType

/**
 * Property reference to [FromType.value].
 */
object FromTypeValueAccessor {
    /**
     * One shared reference, so callers never build their own.
     */
    val instance = FromType::value
}

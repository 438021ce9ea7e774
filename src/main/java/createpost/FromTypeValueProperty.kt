package createpost

import com.zalroria.coto.presentation.navigation.models.FromType
import kotlin.reflect.KProperty1

// Property reference to the string value of a FromType.
val fromTypeValue: KProperty1<FromType, String> = FromType::value

package kotlin.jvm.internal

import reflection.ReflectAbstractElement
import java.lang.reflect.Type

/** Provides access to an underlying [Type]. */
interface t_2 : ReflectAbstractElement {
    /** Get the underlying [Type] instance. */
    fun h(): Type
}

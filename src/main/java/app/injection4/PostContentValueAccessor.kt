/*
 * Provides a reusable property reference that reads value from a PostContentType.
 */
package app.injection4

import com.zalroria.coto.apis.main.domain.models.PostContentType
import kotlin.jvm.internal.PropertyReference1Impl

class PostContentValueAccessor : PropertyReference1Impl(PostContentType::class.java, "value", "getValue()Ljava/lang/String;", 0) {
    /**
     * Casts the receiver first, so null or any other type throws instead of returning a value.
     */
    override operator fun get(`$this`: Any?): Any? {
        return (`$this` as PostContentType).value
    }

    companion object {
        val instance = PostContentValueAccessor()
    }
}

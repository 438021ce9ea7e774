/*
 * Wraps a list in Result2, treating null and empty lists alike as an undefined error.
 */
package listresult

import app.core.result.Result2
import com.zalroria.coto.domain.errors.ErrorState

object ListResultFactory {

    fun <T> fromListOrError(list: List<T>?): Result2<List<T>> {
        return if (list.isNullOrEmpty())
            Result2.factory.failure(ErrorState.Undefined)
        else Result2.success(list)
    }
}

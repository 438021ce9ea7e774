/*
 * Declares a use case whose suspending invoke returns Result2 of String.
 */
package usecase2

import app.core.result.Result2

interface CursorUseCase : UseCase<Result2<String>>

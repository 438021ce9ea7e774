/*
 * Same shape as CursorUseCase: suspending invoke returning Result2 of String.
 */
package usecase2

import app.core.result.Result2

interface FlowCursorUseCase : UseCase<Result2<String>>

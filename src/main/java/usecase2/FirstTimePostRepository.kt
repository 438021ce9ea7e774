package usecase2

import app.core.result.Result2

/**
 * Whether the user has yet to post, read from the first-time store.
 */
interface FirstTimePostRepository : UseCase<Result2<Boolean>>

package usecase2

/**
 * Single-parameter contract with no result, called as a suspending function, e.g. useCase(params).
 */
interface ParamUseCase<P> {
    suspend operator fun invoke(params: P)
}

/*
 * Base contract: one argument-free suspending invoke returning R, callable as instance().
 */
package usecase2

interface UseCase<R> {
    suspend operator fun invoke(): R
}

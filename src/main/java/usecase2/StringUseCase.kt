/*
 * Declares a use case whose suspending invoke returns a plain String.
 */
package usecase2

interface StringUseCase : UseCase<String>

/*
 * String consumer whose invoke discards its argument and returns Unit.
 */
package app.callbacks

internal object NoOpStringConsumer : (String) -> Unit {

    override fun invoke(value: String) = Unit
}

package blurhash

/**
 * The base-83 digits of a blur-hash string: each value is written most significant digit first.
 */
object Base83 {
    internal const val CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#$%*+,-.:;=?@[]^_{|}~"

    /** Writes [value] as [length] digits into [buffer] from [offset]. */
    fun encode(value: Int, length: Int, buffer: CharArray, offset: Int) {
        var divisor = 1
        repeat(length - 1) { divisor *= 83 }
        for (i in 0 until length) {
            buffer[offset + i] = CHARS[value / divisor % 83]
            divisor /= 83
        }
    }
}

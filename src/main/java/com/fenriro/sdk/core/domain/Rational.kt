package com.fenriro.sdk.core.domain

import org.apache.commons.math3.exception.MathArithmeticException
import org.apache.commons.math3.exception.util.LocalizedFormats
import org.apache.commons.math3.util.ArithmeticUtils
import kotlin.math.abs
import kotlin.math.floor

/**
 * A [Rational] number is the ratio of two integers, a numerator (num, [num])
 * and a denominator (denom, [den]).
 */
class Rational @JvmOverloads constructor(numerator: Long = 0L, denominator: Long = 1L) :
    Number(), Comparable<Rational> {
    /**
     * Numerator part of the ration.
     */
    val num: Long

    /**
     * Denominator part of the ration.
     */
    val den: Long

    /**
     * Create an irreducible rational representing the ratio *numerator:denominator*.
     * If *denominator* is negative, both num and den will be negated so that den > 0.
     * The fraction is then reduced (see [Rational]) by the
     * greatest common divisor of *num* and *den*.
     */
    init {
        // Zero denominators are rejected, so reciprocal() of a zero value and division by zero
        // throw IllegalArgumentException.
        require(denominator != 0L)
        val gcd = ArithmeticUtils.gcd(numerator, denominator)
        // Multiplying both parts by sign moves a negative denominator's sign onto the numerator
        // without changing the value.
        val sign = if (denominator >= 0L) +1L else -1L
        num = numerator / gcd * sign
        den = denominator / gcd * sign
    }


    operator fun div(divisor: Rational): Rational = times(divisor.reciprocal())

    /**
     * Equality compares num and den exactly, which relies on the normalisation done in init.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other?.javaClass != javaClass) return false

        other as Rational

        if (num != other.num) return false
        if (den != other.den) return false

        return true
    }

    override fun hashCode(): Int {
        var result = num.hashCode()
        result = 31 * result + den.hashCode()
        return result
    }

    operator fun minus(subtrahend: Rational) = plus(subtrahend.unaryMinus())

    operator fun plus(augend: Rational): Rational {
        // A zero operand returns the other instance itself, not a new Rational.
        if (num == 0L) return augend
        if (augend.num == 0L) return this

        // Dividing out gcd before cross-scaling keeps the products smaller. It is multiplied back
        // into the result numerator.
        val gcd = ArithmeticUtils.gcd(num, augend.num)

        val denominatorGcd = ArithmeticUtils.gcd(den, augend.den)

        val scaledThis = augend.den / denominatorGcd * (num / gcd)
        val scaledAugend = den / denominatorGcd * (augend.num / gcd)

        val sum = scaledAugend + scaledThis

        // least common multiple of both denominators, 0 if one of them is 0
        var commonDenominator = 0L
        if (den != 0L && augend.den != 0L) {
            commonDenominator = abs(ArithmeticUtils.mulAndCheck(den / ArithmeticUtils.gcd(den, augend.den), augend.den))
            // abs(Long.MIN_VALUE) is still negative, so that value signals a common denominator
            // that does not fit in 64 bits.
            if (commonDenominator == Long.MIN_VALUE) {
                throw MathArithmeticException(LocalizedFormats.LCM_OVERFLOW_64_BITS, den, augend.den)
            }
        }

        val reduce = ArithmeticUtils.gcd(sum, commonDenominator)
        return Rational(sum / reduce * gcd, commonDenominator / reduce)
    }

    /**
     * Return a [Rational] instance with the value *1/this*.
     * This method represents the multiplicative inverse of rational numbers.
     */
    fun reciprocal(): Rational = Rational(den, num)

    operator fun times(multiplicand: Rational): Rational {
        // Cross-reducing before multiplying keeps intermediate products smaller and less likely to
        // overflow Long.
        val tn = ArithmeticUtils.gcd(num, multiplicand.den)
        val mn = ArithmeticUtils.gcd(multiplicand.num, den)
        return Rational(num / tn * multiplicand.num / mn, den / mn * multiplicand.den / tn)
    }

    override fun toByte(): Byte = toInt().toByte()

    override fun toChar(): Char = toInt().toChar()

    override fun toDouble(): Double = num.toDouble() / den.toDouble()

    override fun toFloat(): Float = toDouble().toFloat()

    override fun toInt(): Int = toDouble().toInt()

    override fun toLong(): Long = toDouble().toLong()

    override fun toShort(): Short = toInt().toShort()

    override fun toString(): String {
        return toDouble().toString()
    }

    operator fun unaryMinus(): Rational = Rational(-num, den)

    /**
     * Compares through Double, so very close values with large parts can compare as equal.
     */
    override fun compareTo(other: Rational): Int {
        return toDouble().compareTo(other.toDouble())
    }

    companion object {
        private const val FLOATING_POINT_TOLERANCE = 1e-6

        /**
         * Return a [Rational] rounded from a real number (such as float
         * or double). This method may discard precision and gives no guarantees that
         * `num` and `den` yield the original representation.
         *
         * @param value a double precision number
         * @return local representation which may lose precision
         */
        fun from(value: Double): Rational {
            // Continued-fraction expansion stops once the result is within a relative error of
            // 1e-6. For example, 0.5 gives 0/1, then 1/2 with zero error, and returns 1/2. A NaN
            // or infinite input ends with a NaN denominator, which converts to 0 and throws.
            var f = value
            var aPrev = 0.0
            var a = 1.0
            var bPrev = 1.0
            var b = 0.0
            while (true) {
                val x = floor(f)
                val aNext = x * a + aPrev
                val bNext = x * b + bPrev
                aPrev = a
                a = aNext
                bPrev = b
                b = bNext
                f = 1 / (f - x)
                if (!(abs(value - a / b) > FLOATING_POINT_TOLERANCE * abs(value))) {
                    break
                }
            }
            return Rational(a.toLong(), b.toLong())
        }

        /**
         * Return a [Rational] rounded from a single precision number.
         * This method may discard precision.
         *
         * @param value a single precision number
         * @return local representation which may lose precision
         */
        fun from(value: Float): Rational {
            return from(value.toDouble())
        }
    }
}

package ly.img.android.pesdk.backend.random

import java.util.Random

/**
 * A source of choices that repeats itself for one seed: a text design draws its layout from these, so the same
 * text and seed give the same layout again.
 */
abstract class PseudoRandom {
    private val random = Random(0)

    fun setSeed(seed: Long) = random.setSeed(seed)

    protected fun nextInt(bound: Int): Int = random.nextInt(bound)
}

/** The randoms of one text design; a new seed resets each of them, in the order they were added. */
class SeedPool {
    private val randoms = ArrayList<PseudoRandom>()

    var seed: Long = 0
        set(value) {
            field = value
            randoms.forEachIndexed { index, random -> random.setSeed(value + index) }
        }

    fun add(random: PseudoRandom) {
        randoms.add(random)
        random.setSeed(seed + randoms.size - 1)
    }
}

/** Adds this random to [pool] and returns it. */
fun <T : PseudoRandom> T.alsoAddTo(pool: SeedPool): T = also { pool.add(it) }

/** One entry of the array that [values] gives at the time of the draw. */
class PseudoArrayRandom<T>(private val values: () -> Array<T>) : PseudoRandom() {
    fun get(): T = values().let { it[nextInt(it.size)] }
}

/** One entry of the list that [values] gives at the time of the draw. */
class PseudoListRandom<T>(private val values: () -> List<T>) : PseudoRandom() {
    fun get(): T = values().let { it[nextInt(it.size)] }
}

/** A number of the range that [range] gives at the time of the draw. */
class PseudoRangeRandom(private val range: () -> IntRange) : PseudoRandom() {
    fun get(): Int = range().let { it.first + nextInt(it.last - it.first + 1) }
}

/** True in [trueWeight] of [trueWeight] + [falseWeight] draws. */
class PseudoBoolRandom(private val trueWeight: Int, private val falseWeight: Int) : PseudoRandom() {
    fun get(): Boolean = nextInt(trueWeight + falseWeight) < trueWeight
}

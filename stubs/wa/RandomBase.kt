/*
 * Stand-in for the Kotlin runtime's platform random base under a shrunk package (internal to the served jar):
 * a kotlin.random.Random that draws from the java.util.Random that a subclass gives.
 */
package wa

abstract class RandomBase : kotlin.random.Random() {
    abstract fun random(): java.util.Random

    override fun nextBits(bitCount: Int): Int =
        if (bitCount == 0) 0 else random().nextInt() ushr (32 - bitCount)

    override fun nextInt(): Int = random().nextInt()
}

/*
 * Supplies the calling thread's ThreadLocalRandom, so each thread gets its own generator.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import wa.RandomBase

class ThreadLocalRandomProvider : RandomBase() {
    override fun random(): Random = ThreadLocalRandom.current()
}

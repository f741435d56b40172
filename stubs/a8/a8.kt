// Stands in for the Kotlin runtime's KotlinNothingValueException and R8's close backport failure.
package a8

import android.util.Log

class t_2(kind: Int) : RuntimeException()

object j_2 {
    fun o() = IllegalArgumentException().also { Log.e("CXCP", "Neither AutoCloseable nor ExecutorService", it) }
}

// Stands in for the Kotlin runtime's renamed error reports.
package p6

import android.util.Log

/**
 * Also logs each error, which Kotlin's runtime does not.
 */
object r_2 {
    fun m(message: String) = IllegalStateException(message).also { Log.e("Coroutine", message, it) }
    fun b() = NoWhenBranchMatchedException().also { Log.e("Coroutine", "No when branch matched", it) }
}

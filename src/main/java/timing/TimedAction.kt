/*
 * Creates its Timer once, at construction; each await waits the full delay again.
 */
package timing

import kotlin.coroutines.Continuation
import kotlinx.coroutines.delay

/** An action run after a delay of [ms]; task 4 awaits its timer. */
class TimedAction(ms: Long, action: () -> Any?) {
    @JvmField val timer = Timer(ms, action)

    /** Waits the delay, then gives the action's result. */
    class Timer(private val ms: Long, private val action: () -> Any?) {
        fun await(c: Continuation<Any?>): Any? = ha.bridge(c) {
            delay(ms)
            // The action runs after the delay; if it throws, await fails with that exception.
            action()
        }
    }
}

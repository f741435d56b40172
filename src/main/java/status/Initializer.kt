/*
 * One deferred gates all waiters; awaitReady returns at once after markReady.
 */
package status

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CompletableDeferred

/** The app's readiness: marked once by whoever initializes the app, awaited by task 20. */
class Initializer {
    private val ready = CompletableDeferred<Unit>()

    fun markReady() {
        // Repeated calls do nothing, since a completed deferred stays completed.
        ready.complete(Unit)
    }

    fun awaitReady(c: Continuation<Any?>): Any? = ha.bridge(c) { ready.await() }

    companion object {
        @JvmField val INSTANCE = Initializer()
    }
}

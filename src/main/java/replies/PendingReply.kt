/*
 * complete returns false once the deferred is already completed, so only the first value sticks.
 */
package replies

import kotlinx.coroutines.CompletableDeferred

/** A reply that task 20 completes once the app is ready. */
class PendingReply(@JvmField val reply: CompletableDeferred<Boolean> = CompletableDeferred()) {
    fun complete(value: Boolean) = reply.complete(value)
}

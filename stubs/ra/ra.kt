// Stands in for kotlinx.coroutines under renamed names: deferreds and the job functions.
package ra

import ha.call
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay

/** A deferred value; x awaits it and d cancels it. */
interface d0_2 {
    val job: Deferred<Any?>
    fun x(c: Continuation<Any?>): Any? = ha.bridge(c) { job.await() }
    fun d(cause: CancellationException?) = job.cancel(cause)
}

class n_2(override val job: Deferred<Any?> = CompletableDeferred()) : d0_2

/** The child scope of coroutineScope, resuming [completion] when done. */
class t1_2(context: CoroutineContext, @JvmField val completion: Continuation<Any?>, kind: Int)

object z_2 {
    fun g(ms: Long, c: Continuation<Any?>): Any? = ha.bridge(c) { delay(ms) }
    fun e(scope: CoroutineScope) = scope.cancel()
    /**
     * Context and start are ignored here, whereas kotlinx's async adds the given context and
     * honours a lazy start.
     */
    fun d(scope: CoroutineScope, context: CoroutineContext?, start: Any?, block: ha.p_2, mask: Int): d0_2 =
        n_2(scope.async { block.call(this) })
    fun p(deferreds: List<d0_2>, c: Continuation<Any?>): Any? = ha.bridge(c) { deferreds.map { it.job }.awaitAll() }
}

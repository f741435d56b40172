// Stands in for CameraX's future utilities, handing on to Guava's Futures.
package m0

import com.google.common.util.concurrent.ForwardingListenableFuture.SimpleForwardingListenableFuture
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

/** The list of the futures' results; without allMustSucceed a failed one gives null. */
@Suppress("UNCHECKED_CAST")
class j_2(futures: ArrayList<ListenableFuture<*>>, allMustSucceed: Boolean, executor: Executor) :
    SimpleForwardingListenableFuture<List<Any?>>(
        (futures as List<ListenableFuture<Any?>>).let { if (allMustSucceed) Futures.allAsList(it) else Futures.successfulAsList(it) }
    )

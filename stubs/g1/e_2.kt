// Stands in for kotlinx-coroutines-guava's await under a renamed name.
package g1

import com.google.common.util.concurrent.ListenableFuture
import kotlin.coroutines.Continuation
import kotlinx.coroutines.guava.await

object e_2 {
    fun a(future: ListenableFuture<*>, c: Continuation<Any?>): Any? = ha.bridge(c) { future.await() }
}

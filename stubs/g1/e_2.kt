// Stands in for kotlinx-coroutines-guava's await under a renamed name.
package g1

import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.guava.await

object e_2 {
    fun a(future: ListenableFuture<*>, c: y9.c_2): Any? = ha.bridge(c) { future.await() }
}

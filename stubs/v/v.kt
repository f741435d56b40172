// Stands in for CameraX camera2-pipe's camera states, cameras and backends.
package v

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/** A camera state; closing and closed ones carry an error code. */
sealed class j1_2
class m1_2 : j1_2()
class l1_2(val a: Int?) : j1_2()
class k1_2(val i: Int?) : j1_2()
class t1_2 : j1_2()

/** A camera's [state], seen as the flow [u_3]; [a] closes the camera. */
class h_2(initial: j1_2) {
    val state = MutableStateFlow(initial)
    val u_3: ua.v0_2 = ua.FlowOf(state)

    fun a() {
        state.value = k1_2(null)
    }
}

/** The result of opening a camera: its holder, or an error. */
data class k2_2(val holder: h_2?, val error: Int?) {
    constructor(holder: h_2?, error: Int?, mask: Int) : this(holder, error)
}

/** An active camera: its state holder [a] and its wakelock [d]. */
class a_2(val a: h_2, val d: h0.m1_2)

/** Keeps the latest [value] of its flow [o0]. */
class n0_2(val o0: ua.h_2) {
    var value: Any? = null
}

/** Applies each value to its [n0_2]. */
class m0_2(private val target: n0_2, kind: Int) : ua.i_2 {
    override fun g(value: Any?, c: Continuation<Any?>): Any? {
        target.value = value
        return Unit
    }
}

class s1_2(val h: ra.n_2)

/** A backend: its shutdown runs on [a]'s scope, [b]'s scope holds its device cache. */
class x_2(scope: CoroutineScope, cache: CoroutineScope) {
    val a = Scope(scope)
    val b = Cache(cache)

    class Scope(val a: CoroutineScope)
    class Cache(val e: CoroutineScope)
}

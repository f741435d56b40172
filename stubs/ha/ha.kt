// Stands in for the Kotlin runtime's renamed function interfaces of suspend lambdas.
package ha

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

interface p_2 {
    fun invoke(p1: Any?, p2: Any?): Any?
}

interface l_2 {
    fun invoke(p1: Any?): Any?
}

/** A suspend function of three values. */
interface r_2 {
    fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any?
}

/** Runs this block on the receiver from suspend code. */
suspend fun p_2.call(receiver: Any?): Any? = suspendCoroutineUninterceptedOrReturn { invoke(receiver, it) }

/** Runs suspend code for a caller that passes its continuation, giving the value or the marker. */
fun bridge(c: Continuation<Any?>, body: suspend () -> Any?): Any? = body.startCoroutineUninterceptedOrReturn(c)

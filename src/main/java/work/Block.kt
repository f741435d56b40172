/*
 * Emits one value per invoke, reading the provider when called rather than when built.
 */
package work

import app.capture.Camera2Backend
import kotlin.coroutines.Continuation
import providers.ValueProvider

/**
 * Flow body (kind 7): emits the value of its holder's `primary` provider to the collector.
 */
class Block(private val owner: Camera2Backend?, completion: Continuation<Any?>?, kind: Int) : aa.i_2(2, completion), ha.p_2 {
    /**
     * Reads the provider again on each collection, e.g. a counting provider gives 1, then 2, over
     * two collections.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (p1 as ua.i_2).g((owner!!.primary as ValueProvider).get(), p2 as Continuation<Any?>)

    /**
     * Only [invoke] runs the body, so a resume reaches an instance never started through it.
     */
    override fun invokeSuspend(result: Any?): Any? {
        p6.r_2.m("call to 'resume' before 'invoke' with coroutine")
        return null
    }
}

/*
 * Reads the owner's state when invoked, not when built, and hands it to the collector passed
 * first, with the second argument as continuation.
 */
package app.camera

import kotlin.coroutines.Continuation

/** The onStart action of the watcher (0) or observer (1) stream: emits the owner's current state. */
class StartBlock(private val owner: Any?, completion: Continuation<Any?>?, private val index: Int) :
    aa.i_2(2, completion), ha.p_2 {
    override fun invokeSuspend(result: Any?): Any? {
        l5.ue.b(result)
        return result
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any index but 0 casts to ServiceObserver, so another owner type throws
        // ClassCastException.
        val state = if (index == 0) (owner as ServiceWatcher).state else (owner as ServiceObserver).state
        return (p1 as ua.i_2).g(state, p2 as Continuation<Any?>)
    }
}

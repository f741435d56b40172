/*
 * Ignores its first two arguments and returns the third, so every combined emission carries only
 * the latest state; the fourth goes unused.
 */
package app.camera

import kotlin.coroutines.Continuation

/** The watcher's combine of (tick, primary value, state): each emission re-emits the latest state. */
class CombineBlock(arity: Int, completion: Continuation<Any?>?) : aa.i_2(arity, completion), ha.r_2 {
    override fun invokeSuspend(result: Any?): Any? {
        l5.ue.b(result)
        return result
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? = p3
}

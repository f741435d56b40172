/*
 * invoke copies its argument into a fresh instance and evaluates it synchronously in
 * invokeSuspend, returning a Boolean.
 */
package status

import kotlin.coroutines.Continuation
import v.k1_2
import v.l1_2
import v.t1_2

/**
 * Tests a camera state: index 3 matches a closing or closed state, index 5 any state but unopened.
 */
class StatePredicate(arity: Int, completion: Continuation<Any?>?, private val index: Int) : aa.i_2(arity, completion), ha.p_2 {
    private var state: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        l5.ue.b(result)
        // A null state gives false for index 3 but true for any other index, since null is not a
        // t1_2.
        return if (index == 3) state is l1_2 || state is k1_2 else state !is t1_2
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val block = StatePredicate(2, p2 as Continuation<Any?>, index)
        block.state = p1
        return block.invokeSuspend(Unit)
    }
}

/*
 * Picks its suspend body by index; the one-argument invoke passes its argument on as the
 * continuation, with a null first argument.
 */
package blocks

import app.camera.StateSelector
import com.google.android.gms.internal.measurement.ra_2
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import status.StatusRepository

/** Bodies: 15 sends the selected state on each status, 17 runs a ra_2's tasks as children, 9 awaits a shutdown. */
class SuspendBlock(private val arg: Any?, service: Any?, completion: Continuation<Any?>?, private val index: Int) :
    aa.i_2(2, completion), ha.p_2, ha.l_2 {
    constructor(arg: Any?, completion: Continuation<Any?>?, index: Int) : this(arg, null, completion, index)

    override fun invokeSuspend(result: Any?): Any? {
        l5.ue.b(result)
        return result
    }

    override fun invoke(p1: Any?): Any? = invoke(null, p1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (index) {
        15 -> ha.bridge(p2 as Continuation<Any?>) {
            val selector = arg as StateSelector
            // Collecting a state flow never completes, so this body ends only by cancellation or
            // when send fails on a closed channel.
            StatusRepository.INSTANCE.status.collect { (p1 as SendChannel<Any?>).send(selector.select(it)) }
        }
        // Launches each task in scope p1 and returns Unit without waiting; the tasks run as
        // children of that scope.
        17 -> (arg as ra_2).tasks.forEach { task -> (p1 as CoroutineScope).launch { task() } }
        else -> ha.bridge(p2 as Continuation<Any?>) { (arg as v.x_2).b.e.coroutineContext.job.join() }
    }
}

// Stands in for kotlinx.coroutines.flow under renamed names, handing on to its Flow.
package ua

import ha.call
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.onStart

interface h_2 {
    fun n(collector: i_2, c: Continuation<Any?>): Any?
}

interface i_2 {
    fun g(value: Any?, c: Continuation<Any?>): Any?
}

interface v0_2 : h_2

/** This flow as a kotlinx Flow. */
fun h_2.flow(): Flow<Any?> = object : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        suspendCoroutineUninterceptedOrReturn<Any?> { n(collector.collector(), it) }
    }
}

/** This kotlinx collector as a collector here. */
fun FlowCollector<Any?>.collector(): i_2 = object : i_2 {
    override fun g(value: Any?, c: Continuation<Any?>): Any? = ha.bridge(c) { emit(value) }
}

/** A kotlinx Flow as a flow here. */
open class FlowOf(@JvmField val flow: Flow<*>) : v0_2 {
    override fun n(collector: i_2, c: Continuation<Any?>): Any? = ha.bridge(c) {
        flow.collect { value -> suspendCoroutineUninterceptedOrReturn<Any?> { collector.g(value, it) } }
    }
}

/** The upstream, with the action run on the collector before it starts. */
class n_2(action: ha.p_2, upstream: h_2) : FlowOf(upstream.flow().onStart { action.call(collector()) })

/** The latest values of the flows, combined by the transform each time one of them emits. */
class e0_2(flows: Array<h_2>, transform: ha.r_2) : FlowOf(combine(flows.map { it.flow() }) { values ->
    suspendCoroutineUninterceptedOrReturn<Any?> { transform.invoke(values[0], values[1], values[2], it) }
})

object m0_2 {
    fun f(block: ha.p_2): h_2 = FlowOf(channelFlow<Any?> { block.call(this) })
    fun h(flow: h_2): h_2 = FlowOf(flow.flow().conflate())
    fun j(flow: h_2, c: Continuation<Any?>): Any? = ha.bridge(c) { flow.flow().first() }
    fun k(flow: v0_2, predicate: ha.p_2, c: Continuation<Any?>): Any? = ha.bridge(c) { flow.flow().first { predicate.call(it) as Boolean } }
    fun l(flow: h_2, c: Continuation<Any?>): Any? = ha.bridge(c) { flow.flow().firstOrNull() }
}

// Stands in for kotlinx.coroutines.flow's flow builder under a renamed name.
package io.flutter.plugin.platform

import kotlin.coroutines.Continuation

/** A cold flow whose block runs on each collector. */
class k_2(private val block: ha.p_2) : ua.h_2 {
    override fun n(collector: ua.i_2, c: Continuation<Any?>): Any? = block.invoke(collector, c)
}

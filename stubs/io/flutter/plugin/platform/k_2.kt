// Stands in for kotlinx.coroutines.flow's flow builder under a renamed name.
package io.flutter.plugin.platform

/** A cold flow whose block runs on each collector. */
class k_2(private val block: ha.p_2) : ua.h_2 {
    override fun n(collector: ua.i_2, c: y9.c_2): Any? = block.d(collector, c)
}

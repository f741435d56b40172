// Stands in for CameraX's use-case camera and its surface manager.
package r

import kotlinx.coroutines.CompletableDeferred

/** A use-case camera: its context [a] and its surface manager [i] (an [f2_2]). */
class g1_2(val a: CameraContext, val i: Lazy<*>)

/** [e] tells whether the graph was made; [a] gives it. */
class CameraContext(private val graph: Lazy<Any?>) {
    val e = GraphState(graph)
    fun a(): Any? = graph.value
}

class GraphState(private val graph: Lazy<*>) {
    fun a() = graph.isInitialized()
}

/** A surface manager: [f] sets up, [c] holds inactive surfaces, [h] the configured ones; [i] is the stop. */
class f2_2(val f: ra.d0_2?, val c: SurfaceCloser, var h: Map<*, *>?) {
    val e = Any()
    var i: ra.n_2? = null

    /** Clears the surface listener; no surface is in use, so the stop completes. */
    fun e() {
        (i!!.job as CompletableDeferred<Any?>).complete(Unit)
    }
}

/** [b] closes every inactive surface once. */
class SurfaceCloser(private val surfaces: MutableList<AutoCloseable>) {
    fun b() {
        surfaces.forEach { it.close() }
        surfaces.clear()
    }
}

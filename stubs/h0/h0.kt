// Stands in for CameraX camera2-pipe's wakelock and CameraX's deferrable surface.
package h0

import com.google.common.util.concurrent.ListenableFuture

/** A wakelock in use [a] times; [b] tells it was released, [f] is its timeout job, [e] closes on timeout. */
class m1_2(var a: Int, val e: ib.g_2) {
    val c = Any()
    var b = false
    var f: ra.d0_2? = null

    /** Releases one use. */
    fun b() {
        synchronized(c) { a-- }
    }
}

/** A surface given by a future. */
class y0_2(private val surface: ListenableFuture<*>) {
    fun c() = surface
}

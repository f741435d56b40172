// Stands in for CameraX's capture pipeline callback collector and surface closer.
package pipeline

import imaging.SafeReader

class CallbackCollector {
    val callbacks = ArrayList<Any>()
}

/** Closes the reader of a terminated surface: kind 0 primary, 1 extra (no reader), 2 secondary. */
class SurfaceCloser(private val reader: SafeReader?, kind: Int) : Runnable {
    override fun run() { reader?.close() }
}

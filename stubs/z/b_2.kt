// Stands in for CameraX camera2-pipe's camera backends.
package z

/** The backends ([v.x_2]) by id. */
class b_2(val c: Map<*, *>)

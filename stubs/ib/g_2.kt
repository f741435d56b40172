// Stands in for CameraX camera2-pipe's wakelock timeout callback.
package ib

/** Closes the camera when its wakelock times out. */
class g_2(private val camera: v.h_2) {
    fun a() = camera.a()
}

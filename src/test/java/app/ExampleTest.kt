/*
 * Runs the README example end to end: a delayed task that yields done, and a bundle saved and
 * reloaded through one shared preference store.
 */
package app

import android.os.Bundle
import app.camera.CameraTaskCoroutine
import app.capture.Camera2Backend
import ha.call
import kotlinx.coroutines.test.runTest
import measurement.PreferenceStore
import measurement.ServiceHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import timing.TimedAction

/** The README's example, kept running. */
@RunWith(RobolectricTestRunner::class)
class ExampleTest {
    @Test
    fun example() = runTest {
        // runTest's virtual clock lets the 500 ms delay pass at once.
        val result = CameraTaskCoroutine(TimedAction(500) { "done" }, null, 4).call(this)

        val store = PreferenceStore(RuntimeEnvironment.getApplication(), ServiceHost())
        // Uses a separate backend from the loader, so the name must travel through the store and
        // not through object state.
        Camera2Backend(store, "state").saveBundle(Bundle().apply { putString("name", "x") })
        val loaded = Camera2Backend(store, "state").loadBundle()

        assertEquals("done", result)
        assertEquals("x", loaded.getString("name"))
    }
}

/*
 * Drives tasks 1 and 2 against the shared status flow with a real TileService and times when the
 * watcher and observer states change.
 */
package app.camera

import com.follow.yiwu.TileService
import ha.call
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import status.StatusRepository

@RunWith(RobolectricTestRunner::class)
class ServiceStateTest {
    /**
     * The status flow is process-wide, so each test sets it first instead of assuming a fresh
     * value.
     */
    private val status = StatusRepository.INSTANCE.status
    private val service = Robolectric.buildService(TileService::class.java).get()

    @Test
    fun watcherGetsStateEverySecond() = runTest {
        status.value = 1
        val w = ServiceWatcher(service)
        val job = launch { CameraTaskCoroutine(w, null, 1).call(this) }
        advanceTimeBy(999)
        assertEquals(null, w.state)
        advanceTimeBy(2)
        // There is no tick by 999 ms; by 1001 ms the first tick has written the status as the text
        // 1.
        assertEquals("1", w.state)
        w.state = null
        advanceTimeBy(1000)
        // Each tick rewrites the state even when the status is unchanged.
        assertEquals("1", w.state)
        status.value = 2
        runCurrent()
        // A status change applies without waiting for the next tick.
        assertEquals("2", w.state)
        job.cancel()
    }

    @Test
    fun observerHearsOnlyChanges() = runTest {
        status.value = 1
        val o = ServiceObserver(service)
        val job = launch { CameraTaskCoroutine(o, null, 2).call(this) }
        runCurrent()
        // The observer gets the current status at start, with no tick.
        assertEquals("1", o.state)
        o.state = "x"
        advanceTimeBy(5000)
        // An unchanged status is never sent again, so the manual x survives five seconds.
        assertEquals("x", o.state)
        status.value = 2
        runCurrent()
        assertEquals("2", o.state)
        job.cancel()
    }
}

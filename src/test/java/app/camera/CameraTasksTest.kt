/*
 * Covers tasks 5, 10, 13, 18 and 21 with small fakes: a closeable that records closing, a manager
 * built around it, and real jobs and executors, all under the virtual clock.
 */
package app.camera

import ha.call
import java.util.concurrent.*
import kotlinx.coroutines.*
import kotlinx.coroutines.test.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import r.*
import v.*

@RunWith(RobolectricTestRunner::class)
class CameraTasksTest {
    class Res : AutoCloseable { var closed = false; override fun close() { closed = true } }
    private fun mgr(s: Res = Res()) = f2_2(ra.n_2(), SurfaceCloser(mutableListOf(s)), mapOf(1 to s))
    private fun start5(h: Lazy<Any?>, m: f2_2) = CameraTaskCoroutine(g1_2(CameraContext(h), lazyOf(m)), null, 5)

    @Test fun task5() = runTest {
        var now = false
        val ex = object : ThreadPoolExecutor(1, 1, 0, TimeUnit.DAYS, LinkedBlockingQueue()) {
            var n = 0
            // The first awaitTermination throws InterruptedException, and later calls wait
            // normally.
            override fun awaitTermination(t: Long, u: TimeUnit) = if (n++ == 0) throw InterruptedException() else super.awaitTermination(t, u)
            override fun shutdownNow() = super.shutdownNow().also { now = true }
        }
        val s = Res(); val m = mgr(s)
        start5(lazyOf(ex), m).call(this)
        // Expects the executor terminated, shutdownNow used, and the interrupt flag set on this
        // thread; Thread.interrupted also clears that flag.
        assertTrue(ex.isTerminated && now && Thread.interrupted())
        assertTrue(m.f!!.job.isCancelled && s.closed && m.h == null && m.i!!.job.isCompleted)
    }

    @Test fun task5Paths() = runTest {
        val c = Res(); val c2 = Res(); val m = mgr()
        start5(lazyOf(c), mgr()).call(this)
        start5(lazy { c2 }, mgr()).call(this)
        // Only the already evaluated lazy handle is closed; the lazy whose block never ran leaves
        // c2 open.
        assertTrue(c.closed && !c2.closed)
        assertNull(start5(lazyOf(Any()), m).call(this) ?: m.i)
        val stop = ra.n_2(); m.i = stop
        val t = async { start5(lazyOf(Res()), m).call(this) }
        runCurrent()
        // With i set to an incomplete deferred, the task waits on it and has not yet cancelled f's
        // job.
        assertFalse(t.isCompleted || m.f!!.job.isCancelled)
        (stop.job as CompletableDeferred).complete(1)
        t.await()
    }

    @Test fun task10() = runTest {
        val cam = h_2(m1_2()); val lock = h0.m1_2(1, ib.g_2(cam))
        val t = async { CameraTaskCoroutine(a_2(cam, lock), null, 10).call(this) }
        runCurrent()
        assertFalse(t.isCompleted)
        cam.state.value = k1_2(1)
        t.await()
        // Reaching a k1_2 state lets the task finish and brings lock's a from 1 to 0.
        assertEquals(0, lock.a)
    }

    @Test fun task13() = runTest {
        for (s in listOf(m1_2(), l1_2(3), k1_2(3))) {
            val h = h_2(s); val o = s is m1_2
            // An m1_2 state gives the holder paired with null; l1_2 or k1_2 give null paired with
            // the state's number 3.
            assertEquals(if (o) k2_2(h, null) else k2_2(null, 3), CameraTaskCoroutine(h, null, 13).call(this))
            assertEquals(o, h.state.value === s)
        }
    }

    @Test fun task18() = runTest {
        for ((n, b) in listOf(0 to false, 1 to false, 0 to true)) {
            val cam = h_2(m1_2())
            val t = h0.m1_2(n, ib.g_2(cam)).also { it.b = b; it.f = ra.n_2() }
            CameraTaskCoroutine(t, null, 18).call(this)
            val go = n == 0 && !b
            // Only n equal to 0 with b false acts: f is cleared, b is set true and the state
            // becomes k1_2; the other cases change none of these.
            assertTrue((t.f == null) == go && t.b == (go || b) && (cam.state.value is k1_2) == go)
        }
        // The three runs together advance the virtual clock by exactly 3000 ms.
        assertEquals(3000L, currentTime)
    }

    @Test fun task21() = runTest {
        val sd = CoroutineScope(coroutineContext + Job()); val js = List(2) { Job() }
        // Each job starts at once into a non-cancellable 100 ms delay, so cancelling it cannot
        // make it finish early.
        js.forEach { launch(it, CoroutineStart.UNDISPATCHED) { withContext(NonCancellable) { delay(100) } } }
        val b = z.b_2(js.associateWith { x_2(sd, CoroutineScope(coroutineContext + it)) })
        val t = async { CameraTaskCoroutine(b, null, 21).call(this) }
        runCurrent()
        assertEquals(2, sd.coroutineContext.job.children.count { it.isActive })
        assertTrue(js.all { it.isCancelled })
        t.await()
        // call returns only once both jobs finish, at 100 ms.
        assertTrue(currentTime == 100L && js.all { it.isCompleted })
        CameraTaskCoroutine(z.b_2(mapOf<Any, Any>()), null, 21).call(this)
    }
}

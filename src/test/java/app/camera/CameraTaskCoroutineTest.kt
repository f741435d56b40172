/*
 * Exercises CameraTaskCoroutine's numbered tasks under runTest's virtual clock, so delays and
 * tickers are checked against exact currentTime values. Each test builds a task's input, calls the
 * task, and checks the result and the side effects on that input.
 */
package app.camera

import android.util.Log
import app.capture.Camera2Backend
import blocks.SuspendBlock
import com.google.android.gms.internal.measurement.ra_2
import com.google.android.gms.internal.measurement.we
import com.google.common.util.concurrent.SettableFuture
import h0.y0_2
import ha.call
import io.flutter.plugin.platform.k_2
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import prefs.PreferencesStore
import providers.ValueProvider
import replies.PendingReply
import status.Initializer
import status.StateHolder
import store.DataStoreCore
import timing.TimedAction
import ua.FlowOf
import ua.flow
import v.n0_2
import v.s1_2
import v.x_2
import work.Block
import y.JobStopper
import y.m_2

@RunWith(RobolectricTestRunner::class)
class CameraTaskCoroutineTest {
    @Test fun tickerEmitsEverySecond() = runTest {
        val got = mutableListOf<Any?>()
        val job = launch { k_2(CameraTaskCoroutine(2, null)).flow().collect { got += it to currentTime } }
        advanceTimeBy(2500)
        // The first tick arrives at 1000 ms, not at 0, so by 2500 ms there are exactly two ticks,
        // each Unit.
        assertEquals(listOf(Unit to 1000L, Unit to 2000L), got)
        // The ticker never completes, so the job stays active and must be cancelled for runTest to
        // finish.
        assertTrue(job.isActive)
        job.cancel()
    }

    @Test fun readsPreferences() = runTest {
        val sp = RuntimeEnvironment.getApplication().getSharedPreferences("p", 0)
        val t = CameraTaskCoroutine(PreferencesStore(DataStoreCore(sp)), null, 3)
        // An empty store yields the emptyMap singleton itself, checked by identity.
        assertSame(emptyMap<Any?, Any?>(), t.call(this))
        // commit writes synchronously, so the next call sees both entries with their String and
        // Int types.
        sp.edit().putString("a", "x").putInt("b", 2).commit()
        assertEquals(mapOf("a" to "x", "b" to 2), t.call(this))
    }

    @Test fun timerResultOrFailure() = runTest {
        val r = Any()
        assertSame(r, CameraTaskCoroutine(TimedAction(500) { r }, null, 4).call(this))
        assertEquals(500L, currentTime)
        val t = CameraTaskCoroutine(TimedAction(1) { throw Exception("boom") }, null, 4)
        assertEquals("boom", runCatching { t.call(this) }.exceptionOrNull()?.message)
    }

    @Test fun futuresSuccessfulAsList() = runTest {
        val a = SettableFuture.create<Any>()
        val b = SettableFuture.create<Any>()
        val list = mutableListOf(y0_2(a), y0_2(b))
        val d = async { CameraTaskCoroutine(list, null, 6).call(this) }
        // runCurrent lets the task take the futures before the list is cleared, so clearing must
        // not change the result.
        runCurrent()
        list.clear()
        a.set("v")
        b.setException(Exception())
        // The failed future gives null in its slot instead of failing the whole list.
        assertEquals(listOf("v", null), d.await())
    }

    @Test fun firstStateOrFailure() = runTest {
        suspend fun t(vararg v: Any?) = CameraTaskCoroutine(StateHolder(FlowOf(flowOf(*v))), null, 7).call(this)
        // The leading null is skipped; the first non-null result gives s, and the later z is
        // ignored.
        assertEquals("s", t(null, v9.i_2<Any>("s"), v9.i_2<Any>("z")))
        val e = runCatching { t(v9.i_2<Any>(v9.i_2.Failure(Exception("bad")))) }.exceptionOrNull()
        assertEquals("bad", e?.message)
    }

    @Test fun collectsAfterStartAction() = runTest {
        val got = mutableListOf<Any>()
        val start = Block(Camera2Backend(ValueProvider { got.add(0) }, null, null, null, 7), null, 7)
        val f = ua.n_2(start, FlowOf(flowOf(1, 2).onEach { got += it }))
        assertSame(Unit, CameraTaskCoroutine(f, null, 9).call(this))
        // The start provider adds 0 when run, so 0 coming first shows the start action ran before
        // the upstream values.
        assertEquals(listOf(0, 1, 2), got)
    }

    @Test fun appliesEachValue() = runTest {
        val n = n0_2(FlowOf(flowOf(1, 2)))
        assertSame(Unit, CameraTaskCoroutine(n, null, 11).call(this))
        assertEquals(2, n.value)
    }

    @Test fun endsTwoSecondsAfterJob() = runTest {
        val s = s1_2(ra.n_2())
        val d = async { CameraTaskCoroutine(s, null, 12).call(this) }
        advanceTimeBy(5000)
        (s.h.job as CompletableDeferred<Any?>).complete(Unit)
        assertSame(Unit, d.await())
        // The 5000 ms until the job completes plus the 2000 ms after it give 7000.
        assertEquals(7000L, currentTime)
    }

    @Test fun loadsViewModel() = runTest {
        val vm = we { delay(100); "v" }
        assertSame(Unit, CameraTaskCoroutine(vm, null, 14).call(this))
        assertEquals("v", vm.value)
    }

    @Test fun runsTasksInChildScope() = runTest {
        val got = mutableListOf<Int>()
        val t = CameraTaskCoroutine(ra_2(listOf({ delay(100); got += 1 }, { got += 2 })), null, 15)
        assertSame(Unit, t.call(this))
        // The first task delays 100 ms, so the second finishes first, giving [2, 1], and call
        // still waits for both.
        assertEquals(listOf(2, 1), got)
        val f = CameraTaskCoroutine(ra_2(listOf({ throw Exception("x") })), null, 15)
        assertEquals("x", runCatching { f.call(this) }.exceptionOrNull()?.message)
    }

    @Test fun awaitsBlock() = runTest {
        val cache = CoroutineScope(Job())
        // Index 9 takes SuspendBlock's else branch and joins a job reached through x_2, which
        // cancelling cache is expected to end.
        val d = async { CameraTaskCoroutine(SuspendBlock(x_2(this, cache), null, 9), null).call(this) }
        runCurrent()
        assertFalse(d.isCompleted)
        cache.cancel()
        assertSame(Unit, d.await())
    }

    @Test fun awaitsDeferred() = runTest {
        val n = ra.n_2()
        val d = async { CameraTaskCoroutine(n, null, 17).call(this) }
        runCurrent()
        (n.job as CompletableDeferred<Any?>).complete("v")
        assertEquals("v", d.await())
    }

    @Test fun stopsJobsInOrder() = runTest {
        val got = mutableListOf<Int>()
        fun s(i: Int) = JobStopper(Job().apply { invokeOnCompletion { got += i } })
        // Null stoppers in either slot are skipped; non-null ones stop the first slot, then the
        // second.
        for (m in listOf(m_2(s(1), s(2)), m_2(null, s(3)), m_2(s(4), null), m_2(null, null)))
            assertSame(Unit, CameraTaskCoroutine(m, null, 19).call(this))
        // Completion handlers record each stop, so [1, 2, 3, 4] shows both the order and that
        // every non-null stopper ran.
        assertEquals(listOf(1, 2, 3, 4), got)
    }

    @Test fun repliesWhenReady() = runTest {
        val p = PendingReply()
        val d = async { CameraTaskCoroutine(p, null, 20).call(this) }
        runCurrent()
        assertFalse(p.reply.isCompleted)
        // Initializer.INSTANCE is process-wide, so readiness also holds for later tests in this
        // process.
        Initializer.INSTANCE.markReady()
        d.await()
        assertTrue(p.reply.getCompleted())
    }

    @Test fun resumeBeforeInvoke() {
        val tasks = listOf(0, 3, 4, 6, 7, 9, 11, 12, 14, 15, 16, 17, 19, 20)
        // Each task, given label 9 and resumed directly, is expected to return null and to log
        // that error once.
        for (n in tasks) assertNull(CameraTaskCoroutine(va.u_2.X, null, n).apply { label = 9 }.invokeSuspend(Unit))
        val m = "call to 'resume' before 'invoke' with coroutine"
        assertEquals(tasks.size, ShadowLog.getLogs().count { it.type == Log.ERROR && it.msg == m })
    }
}

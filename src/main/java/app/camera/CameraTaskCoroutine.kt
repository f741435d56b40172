/*
 * Runs one of 22 suspend tasks from one coroutine class, with taskIndex choosing the branch. The
 * tasks include a repeating emit loop, collection of service and tile state streams, preference
 * and timer reads, closing a camera handle and stopping its surfaces, waits on jobs and futures,
 * and a backend shutdown. A caller invokes a template instance: invoke calls create to build a
 * fresh instance bound to capturedArg (or, for taskIndex 0, to the passed collector), then starts
 * it with invokeSuspend(Unit). Each branch sets label before every suspending call and returns
 * COROUTINE_SUSPENDED if that call suspends. The later resume re-enters invokeSuspend, where the
 * switch on label jumps past the finished step.
 */
package app.camera

import android.app.Service
import android.util.Log
import blocks.SuspendBlock
import com.follow.yiwu.TileService
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.MoreExecutors
import com.google.android.gms.internal.measurement.ra_2
import com.google.android.gms.internal.measurement.we
import h0.m1_2
import h0.y0_2
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import l5.a0_2
import l5.ff
import l5.ue
import prefs.PreferencesStore
import r.f2_2
import r.g1_2
import ra.d0_2
import ra.z_2
import replies.PendingReply
import sources.DefaultStreams
import status.Initializer
import status.StateHolder
import status.StatePredicate
import status.StatusRepository
import streams.StreamOperator
import timing.TimedAction
import transforms.BoundStream
import ua.e0_2
import ua.m0_2
import ua.v0_2
import v.j1_2
import v.k1_2
import v.k2_2
import v.n0_2
import v.s1_2
import v.t1_2
import v.x_2
import va.u_2

/**
 * Each instance runs one of 22 suspend bodies, picked by taskIndex and fixed at construction.
 * label holds the resume point inside that body: 0 means a fresh start, and any other value means
 * a resume after a suspension. Calls to create build a new instance per run, so label never carries
 * over between runs.
 */
class CameraTaskCoroutine : aa.i_2, ha.p_2 {

    /**
     * Written just before each suspending call, so the next invokeSuspend call knows which step's
     * result it is receiving. Branches set only 1 and 2; 0 comes only from construction.
     */
    var label: Int = 0
    /**
     * Fixed by the constructor: the block constructor sets 16, the handle constructor 5, the arity
     * constructor 0, and the general constructor takes any value. Values above 20 run the last
     * branch of both invokeSuspend and create.
     */
    val taskIndex: Int
    /**
     * The single input of a run, cast to the type its branch expects, so a mismatched object makes
     * that cast throw when the branch runs. For taskIndex 0 it is null on the template and set per
     * run by create.
     */
    var capturedArg: Any? = null

    /**
     * The block passed here becomes the receiver for branch 16, where its invoke is awaited.
     */
    constructor(block: ha.l_2, completion: Continuation<Any?>?) : super(2, completion) {
        taskIndex = 16
        capturedArg = block
    }

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Any?): Any? {
        // Holds the resume value. When an awaited call returns without suspending, the fresh-start
        // path overwrites it with that value, so the code after each label switch sees the awaited
        // value on both paths.
        var currentResult: Any? = result

        // Each branch either returns COROUTINE_SUSPENDED from inside its label switch or falls
        // through to its last expression, which becomes the completed result.
        return when (taskIndex) {
            0 -> {
                // Emits Unit every second, without end
                val arg = capturedArg as ua.i_2
                val suspendMarker = COROUTINE_SUSPENDED
                when (label) {
                    // Label 2 means the emit call just resumed, so it shares the fresh-start path
                    // and calls z_2.g next. Label 1 means z_2.g just resumed, so control drops to
                    // the loop and emits. Trace: start at 0 sets 1 and suspends in z_2.g; resume
                    // at 1 emits with label 2; resume at 2 sets 1 and calls z_2.g again.
                    0, 2 -> {
                        ue.b(currentResult)
                        label = 1
                        if (z_2.g(1_000L, this) === suspendMarker) return suspendMarker
                    }
                    1 -> ue.b(currentResult)
                    else -> {
                        // A label no branch sets means invokeSuspend was resumed on an instance
                        // never started through create and invoke. It is reported and null is
                        // returned.
                        p6.r_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // If neither call suspends, the loop keeps alternating in place. The first
                // suspension breaks out and returns the marker, with label pointing at the step to
                // resume into. The loop has no exit that completes the branch.
                while (true) {
                    label = 2
                    if (arg.g(Unit, this) === suspendMarker) break
                    label = 1
                    if (z_2.g(1_000L, this) === suspendMarker) break
                }
                suspendMarker
            }
            1 -> {
                // Combines the service's state streams and collects them
                val arg = capturedArg as ServiceWatcher
                val suspendMarker = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ue.b(currentResult)
                        val service: Service = arg.service
                        val interceptors = StateSelector(0)
                        val composite = SuspendBlock(interceptors, service, null, 15)
                        val context = m0_2.f(composite)
                        val routeInterceptor = MappedStream(context, 0)
                        val errorHandler = StartBlock(arg, null, 0)
                        val compositeHandler = ua.n_2(errorHandler, routeInterceptor)
                        // A taskIndex 0 template made by the arity constructor, with capturedArg
                        // still null; only create binds a collector, and it does so to a new
                        // instance.
                        val sequencer = CameraTaskCoroutine(2, null)
                        val streamSequencer = io.flutter.plugin.platform.k_2(sequencer)
                        val errorSequencer = CombineBlock(4, null)
                        // Three sources go into e0_2 in array order, together with errorSequencer:
                        // the wrapped template, DefaultStreams.primary and the service-based
                        // handler.
                        val sequence = e0_2(
                            arrayOf<ua.h_2>(streamSequencer, DefaultStreams.primary, compositeHandler),
                            errorSequencer
                        )
                        val collector = m0_2.h(StreamOperator(sequence, 1))
                        val streamListener = StateCollector(arg, 0)
                        // label is set before collecting, so a resume after suspension skips
                        // rebuilding the pipeline and goes straight to Unit.
                        label = 1
                        if (collector.n(streamListener, this) === suspendMarker) return suspendMarker
                    }
                    1 -> ue.b(currentResult)
                    else -> {
                        p6.r_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            2 -> {
                // Collects the service's state stream
                val arg = capturedArg as ServiceObserver
                val suspendMarker = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ue.b(currentResult)
                        val service: Service = arg.service
                        // Same shape as branch 1, but with StateSelector(1), a BoundStream bound
                        // to arg and StartBlock variant 1. Only the service-based handler is
                        // collected, with no combining step.
                        val interceptors = StateSelector(1)
                        val composite = SuspendBlock(interceptors, service, null, 15)
                        val context = m0_2.f(composite)
                        val routeInterceptor = BoundStream(context, arg, 1)
                        val errorHandler = StartBlock(arg, null, 1)
                        val compositeHandler = ua.n_2(errorHandler, routeInterceptor)
                        val streamListener = StateCollector(arg, 1)
                        label = 1
                        if (compositeHandler.n(streamListener, this) === suspendMarker) return suspendMarker
                    }
                    1 -> ue.b(currentResult)
                    else -> {
                        p6.r_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            3 -> {
                // Reads the first stored preferences as a map
                val suspendMarker = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ue.b(currentResult)
                        val updateStream = (capturedArg as PreferencesStore).dataStore.data
                        label = 1
                        // label 1 is set first. If m0_2.l returns at once, the value is kept in
                        // currentResult; otherwise it arrives later as the resume argument.
                        val result = m0_2.l(updateStream, this)
                        if (result === suspendMarker) return suspendMarker
                        currentResult = result
                    }
                    1 -> ue.b(currentResult)
                    else -> {
                        p6.r_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // When the first stored value is null, an empty map is returned and a() is not called.
                val updateOpt = currentResult as z1.b_2?
                if (updateOpt != null) updateOpt.a() else emptyMap<Any?, Any?>()
            }
            4 -> {
                val suspendMarker = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ue.b(currentResult)
                        val timer = (capturedArg as TimedAction).timer
                        label = 1
                        // The awaited value is returned unchanged as the task's result.
                        val result = timer.await(this)
                        if (result === suspendMarker) return suspendMarker
                        currentResult = result
                    }
                    1 -> ue.b(currentResult)
                    else -> {
                        p6.r_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                currentResult
            }
            5 -> {
                // Closes the camera's executor, then stops its surfaces
                val suspendMarker = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ue.b(currentResult)
                        // The log line runs only when a0_2.e reports the tag as enabled.
                        if (a0_2.e("CXCP")) Log.d("CXCP", "Closing ${capturedArg as g1_2}")

                        val handle = (capturedArg as g1_2).a

                        // Closing happens only when handle.e.a() is true; otherwise the branch
                        // goes straight to stopping surfaces.
                        if (handle.e.a()) {
                            // Cases are checked in order, so an object that is AutoCloseable takes
                            // the first case even if it is also an ExecutorService. Any other kind
                            // ends the branch with null after a8.j_2.o(), and the surfaces are
                            // then never stopped.
                            when (val closeable = handle.a()) {
                                is AutoCloseable -> closeable.close()
                                is ExecutorService -> {
                                    val executor = closeable
                                    // ForkJoinPool.commonPool() is never shut down here, and an
                                    // executor that has already terminated is skipped.
                                    if (executor !== ForkJoinPool.commonPool() && !executor.isTerminated) {
                                        executor.shutdown()
                                        var interrupted = false
                                        // Waits in one-day slices until the executor terminates.
                                        // The first interrupt triggers shutdownNow and is
                                        // remembered; later interrupts are swallowed. The thread's
                                        // interrupt flag is set again once waiting ends, so
                                        // callers still see it.
                                        while (true) {
                                            try {
                                                if (executor.awaitTermination(1L, TimeUnit.DAYS)) break
                                            } catch (_: InterruptedException) {
                                                if (!interrupted) {
                                                    executor.shutdownNow()
                                                    interrupted = true
                                                }
                                            }
                                        }
                                        if (interrupted) Thread.currentThread().interrupt()
                                    }
                                }
                                else -> {
                                    a8.j_2.o()
                                    return null
                                }
                            }
                        }

                        val camera = (capturedArg as g1_2).i.value as f2_2
                        // Under the camera.e lock, only the caller that finds camera.i null clears
                        // camera.f, camera.c and camera.h and stores a new deferred. A concurrent
                        // or later caller logs a warning when a0_2.i() is true and awaits the same
                        // deferred, so these stop steps run once per stored deferred.
                        val deferred = synchronized(camera.e) {
                            val current = camera.i
                            if (current != null) {
                                if (a0_2.i()) Log.w("CXCP", "UseCaseSurfaceManager is already stopping!")
                                current
                            } else {
                                camera.f?.d(null)
                                camera.c.b()
                                camera.h = null
                                ra.n_2().also { camera.i = it }.also { camera.e() }
                            }
                        }
                        label = 1
                        // Suspends until the shared deferred completes, then the branch returns
                        // Unit.
                        if (deferred.x(this) === suspendMarker) return suspendMarker
                    }
                    1 -> ue.b(currentResult)
                    else -> {
                        p6.r_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            6 -> {
                // Waits on all entries' futures together
                val suspendMarker = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ue.b(currentResult)
                        // Each future is wrapped with Futures.nonCancellationPropagating, so
                        // cancelling the combined wait leaves the entries' own futures running.
                        // The mapped list is copied into a new ArrayList before m0.j_2 receives
                        // it.
                        val entries = (capturedArg as List<y0_2>).map { Futures.nonCancellationPropagating(it.c()) }
                        val composite = m0.j_2(ArrayList(entries), false, MoreExecutors.directExecutor())
                        label = 1
                        // The awaited value from g1.e_2.a is returned as is.
                        val result = g1.e_2.a(composite, this)
                        if (result === suspendMarker) return suspendMarker
                        currentResult = result
                    }
                    1 -> ue.b(currentResult)
                    else -> {
                        p6.r_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                currentResult
            }
            7 -> {
                val suspendMarker = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ue.b(currentResult)
                        val runToBlock = (capturedArg as StateHolder).state
                        val streamWatcher = StreamOperator(runToBlock, 1)
                        label = 1
                        // state, wrapped by StreamOperator variant 1, is awaited through m0_2.j.
                        val result = m0_2.j(streamWatcher, this)
                        if (result === suspendMarker) return suspendMarker
                        currentResult = result
                    }
                    1 -> ue.b(currentResult)
                    else -> {
                        p6.r_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The awaited value must be a v9.i_2; its X field is passed through ue.b and
                // returned.
                val value = (currentResult as v9.i_2<*>).X
                ue.b(value)
                value
            }
            8 -> {
                // Loads the status, then collects its updates for the tile; collecting never ends normally
                val suspendMarker = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ue.b(currentResult)
                        // Label 1 marks that load has finished; label 2 marks that collecting the
                        // updates has finished.
                        label = 1
                        if (StatusRepository.INSTANCE.load(this) === suspendMarker) return suspendMarker
                    }
                    1 -> ue.b(currentResult)
                    // A resume after collecting ends in the same throw as the non-suspending path
                    // below, so this branch never completes with a value.
                    2 -> {
                        ue.b(currentResult)
                        throw a8.t_2(12)
                    }
                    else -> {
                        p6.r_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Updates are collected only after load returns or resumes, with the TileService
                // wrapped in StateCollector variant 2.
                val insetFlow = StatusRepository.updates
                val service = capturedArg as TileService
                val streamWatcher = StateCollector(service, 2)
                label = 2
                if (insetFlow.X.n(streamWatcher, this) === suspendMarker) return suspendMarker
                throw a8.t_2(12)
            }
            9 -> {
                // A fixed Unit result; whatever lifecycle.n returns is discarded.
                val result: Any? = Unit
                val suspendMarker = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ue.b(currentResult)
                        val lifecycle = capturedArg as ua.n_2
                        label = 1
                        val lifecycleResult = lifecycle.n(u_2.X, this)
                        if (lifecycleResult === suspendMarker) return suspendMarker
                    }
                    1 -> ue.b(currentResult)
                    else -> {
                        p6.r_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                result
            }
            10 -> {
                val suspendMarker = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ue.b(currentResult)
                        // The u_3 stream of arg.a is awaited with StatePredicate(2, null, 3).
                        val stateStream: v0_2 = (capturedArg as v.a_2).a.u_3
                        val delayFlow = StatePredicate(2, null, 3)
                        label = 1
                        // The d.b() call below runs only after m0_2.k returns or resumes, so a
                        // wait that never completes never reaches it.
                        if (m0_2.k(stateStream, delayFlow, this) === suspendMarker) return suspendMarker
                    }
                    1 -> ue.b(currentResult)
                    else -> {
                        p6.r_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                (capturedArg as v.a_2).d.b()
                Unit
            }
            11 -> {
                val suspendMarker = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ue.b(currentResult)
                        val config = capturedArg as n0_2
                        // config.o0 is collected with v.m0_2 bound to the same config, variant 0;
                        // the branch ends with Unit when that collection ends.
                        val settingsFlow = config.o0
                        val streamWatcher = v.m0_2(config, 0)
                        label = 1
                        if (settingsFlow.n(streamWatcher, this) === suspendMarker) return suspendMarker
                    }
                    1 -> ue.b(currentResult)
                    else -> {
                        p6.r_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            12 -> {
                // Waits for the job, then two more seconds
                val suspendMarker = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ue.b(currentResult)
                        // The cast throws unless capturedArg is an s1_2 whose h is a ra.n_2.
                        val coroutine = (capturedArg as s1_2).h as ra.n_2
                        label = 1
                        // Both steps share the fresh-start path: if x returns without suspending,
                        // label moves to 2 and z_2.g(2_000L) runs at once. Trace: start sets 1 and
                        // suspends in x; resume at 1 sets 2 and suspends in z_2.g; resume at 2
                        // returns Unit.
                        if (coroutine.x(this) === suspendMarker) return suspendMarker
                        label = 2
                        if (z_2.g(2_000L, this) === suspendMarker) return suspendMarker
                    }
                    1 -> {
                        ue.b(currentResult)
                        label = 2
                        if (z_2.g(2_000L, this) === suspendMarker) return suspendMarker
                    }
                    // Label 2 means z_2.g has finished, so only Unit is left to return.
                    2 -> return ue.b(currentResult).let { Unit }
                    else -> {
                        p6.r_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            13 -> {
                // Waits for a matching camera state and turns it into a result
                val suspendMarker = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ue.b(currentResult)
                        val stateStream: v0_2 = (capturedArg as v.h_2).u_3
                        // StatePredicate variant 5 is used here, unlike variant 3 in branch 10.
                        // The matching j1_2 value is kept for the mapping below.
                        val delayFlow = StatePredicate(2, null, 5)
                        label = 1
                        val lifecycleResult = m0_2.k(stateStream, delayFlow, this)
                        if (lifecycleResult === suspendMarker) return suspendMarker
                        currentResult = lifecycleResult
                    }
                    1 -> ue.b(currentResult)
                    else -> {
                        p6.r_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val uiStateHolder = capturedArg as v.h_2
                // v.m1_2 keeps the holder in k2_2 variant 2 without calling a(). v.l1_2 and k1_2
                // call a() first, then pass their own a or i field to k2_2 variant 1. A t1_2 calls
                // a(), is reported through g7.c_2.k and yields null. Any other value yields null
                // after p6.r_2.b().
                when (val state = currentResult as j1_2) {
                    is v.m1_2 -> k2_2(uiStateHolder, null, 2)
                    is v.l1_2 -> {
                        uiStateHolder.a()
                        k2_2(null, state.a, 1)
                    }
                    is k1_2 -> {
                        uiStateHolder.a()
                        k2_2(null, state.i, 1)
                    }
                    is t1_2 -> {
                        uiStateHolder.a()
                        g7.c_2.k(state, "Unexpected CameraState: ")
                        null
                    }
                    else -> {
                        p6.r_2.b()
                        null
                    }
                }
            }
            14 -> {
                val suspendMarker = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ue.b(currentResult)
                        val vm = capturedArg as we
                        label = 1
                        // we.a is awaited with vm and its value is dropped.
                        if (we.a(vm, this) === suspendMarker) return suspendMarker
                    }
                    1 -> ue.b(currentResult)
                    else -> {
                        p6.r_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            15 -> {
                val suspendMarker = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ue.b(currentResult)
                        val newVm = capturedArg as ra_2
                        label = 1
                        val sections = SuspendBlock(newVm, null, 17)
                        val grid = ra.t1_2(context, this, 0)
                        val params = ff.a(grid, true, grid, sections)
                        // The value from ff.a is only compared with the suspend marker; any other
                        // value is dropped and the branch returns Unit.
                        if (params === suspendMarker) return suspendMarker
                    }
                    1 -> ue.b(currentResult)
                    else -> {
                        p6.r_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            16 -> {
                val suspendMarker = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ue.b(currentResult)
                        val manager = capturedArg as ha.l_2
                        label = 1
                        // The block runs with this instance as its continuation, so a suspension
                        // inside it resumes here at label 1.
                        val result = manager.invoke(this)
                        if (result === suspendMarker) return suspendMarker
                        currentResult = result
                    }
                    1 -> ue.b(currentResult)
                    else -> {
                        p6.r_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Whatever manager.invoke yields is returned as the task's result.
                currentResult
            }
            17 -> {
                val suspendMarker = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ue.b(currentResult)
                        val supervisor = capturedArg as d0_2
                        label = 1
                        // supervisor.x is awaited and its value returned unchanged.
                        val result = supervisor.x(this)
                        if (result === suspendMarker) return suspendMarker
                        currentResult = result
                    }
                    1 -> ue.b(currentResult)
                    else -> {
                        p6.r_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                currentResult
            }
            18 -> {
                // After a second, releases the tracker once if it is unused and not yet released
                val suspendMarker = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ue.b(currentResult)
                        label = 1
                        // The release check below runs only after z_2.g(1_000L) returns or
                        // resumes.
                        if (z_2.g(1_000L, this) === suspendMarker) return suspendMarker
                    }
                    1 -> ue.b(currentResult)
                    else -> {
                        p6.r_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val tracker = capturedArg as m1_2
                // The check and the change happen under tracker.c, so two runs cannot both see b
                // as false. The first run that finds a at 0 sets b; any run that sees b already
                // true or a nonzero returns Unit without calling e.a().
                synchronized(tracker.c) {
                    if (!tracker.b && tracker.a == 0) {
                        tracker.f = null
                        tracker.b = true
                    } else {
                        return Unit
                    }
                }
                // e.a() is called outside the lock, after f is cleared and b is set.
                tracker.e.a()
                Unit
            }
            19 -> {
                val result: Any? = Unit
                val suspendMarker = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ue.b(currentResult)
                        val workflow = capturedArg as y.m_2
                        // Job a is handled before job b, and a null job is skipped. Labels 1 and 2
                        // record which job's s() call the branch has already passed.
                        val job = workflow.a
                        if (job != null) {
                            label = 1
                            job.s()
                            if (result === suspendMarker) return suspendMarker
                        }
                    }
                    1 -> ue.b(currentResult)
                    2 -> return ue.b(currentResult).let { result }
                    else -> {
                        p6.r_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val workflow = capturedArg as y.m_2
                val job = workflow.b
                if (job != null) {
                    label = 2
                    job.s()
                    if (result === suspendMarker) return suspendMarker
                }
                result
            }
            20 -> {
                val suspendMarker = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ue.b(currentResult)
                        label = 1
                        // The reply is completed with true only after awaitReady returns or
                        // resumes; if it never does, the reply stays pending.
                        if (Initializer.INSTANCE.awaitReady(this) === suspendMarker) return suspendMarker
                    }
                    1 -> ue.b(currentResult)
                    else -> {
                        p6.r_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                (capturedArg as PendingReply).complete(true)
                Unit
            }
            else -> {
                // Shuts down every camera backend and waits for all of them
                val result: Any? = Unit
                val suspendMarker = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ue.b(currentResult)
                        // Every taskIndex above 20 runs this branch, so capturedArg must be a
                        // z.b_2.
                        val backend = capturedArg as z.b_2
                        label = 1
                        Log.d("CXCP", "CameraBackends#shutdown")
                        // For each value of backend.c, cast to x_2, z_2.e is called on task.b.e
                        // and z_2.d is given SuspendBlock variant 9 on task.a.a. The values z_2.d
                        // returns form the list handed to z_2.p; an empty map gives an empty list.
                        val deferreds = backend.c.values.map {
                            val task = it as x_2
                            Log.d("CXCP", "Camera2Backend#shutdownAsync")
                            z_2.e(task.b.e)
                            z_2.d(task.a.a, null, null, SuspendBlock(task, null, 9), 3)
                        }
                        // The branch suspends in z_2.p over the whole list and returns Unit when
                        // it resumes.
                        val allTasks = z_2.p(deferreds, this)
                        if (allTasks === suspendMarker) return suspendMarker
                    }
                    1 -> ue.b(currentResult)
                    else -> {
                        p6.r_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                result
            }
        }
    }

    /**
     * Builds the per-run instance, whose label starts at 0. Only taskIndex 0 uses value. Every
     * other index copies this instance's capturedArg and keeps its own index; 5 and 16 go through
     * their own constructors.
     */
    override fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?> {
        return when (taskIndex) {
            0 -> {
                val newCoroutine = CameraTaskCoroutine(2, completion)
                newCoroutine.capturedArg = value
                newCoroutine
            }
            1 -> CameraTaskCoroutine(capturedArg as ServiceWatcher, completion, 1)
            2 -> CameraTaskCoroutine(capturedArg as ServiceObserver, completion, 2)
            3 -> CameraTaskCoroutine(capturedArg as PreferencesStore, completion, 3)
            4 -> CameraTaskCoroutine(capturedArg as TimedAction, completion, 4)
            5 -> CameraTaskCoroutine(completion, capturedArg as g1_2)
            // The List<*> cast only checks that the value is a List; branch 6 casts its elements
            // to y0_2 later.
            6 -> CameraTaskCoroutine(capturedArg as List<*>, completion, 6)
            7 -> CameraTaskCoroutine(capturedArg as StateHolder, completion, 7)
            8 -> CameraTaskCoroutine(capturedArg as TileService, completion, 8)
            9 -> CameraTaskCoroutine(capturedArg as ua.n_2, completion, 9)
            10 -> CameraTaskCoroutine(capturedArg as v.a_2, completion, 10)
            11 -> CameraTaskCoroutine(capturedArg as n0_2, completion, 11)
            12 -> CameraTaskCoroutine(capturedArg as s1_2, completion, 12)
            13 -> CameraTaskCoroutine(capturedArg as v.h_2, completion, 13)
            14 -> CameraTaskCoroutine(capturedArg as we, completion, 14)
            15 -> CameraTaskCoroutine(capturedArg as ra_2, completion, 15)
            // Index 16 uses the block constructor, which sets taskIndex to 16 itself.
            16 -> CameraTaskCoroutine(capturedArg as ha.l_2, completion)
            17 -> CameraTaskCoroutine(capturedArg as d0_2, completion, 17)
            18 -> CameraTaskCoroutine(capturedArg as m1_2, completion, 18)
            19 -> CameraTaskCoroutine(capturedArg as y.m_2, completion, 19)
            20 -> CameraTaskCoroutine(capturedArg as PendingReply, completion, 20)
            else -> CameraTaskCoroutine(capturedArg as z.b_2, completion, 21)
        }
    }

    /**
     * Invocation entry point. It builds a fresh instance through create and starts it with Unit. p1 is
     * cast-checked here, but only branch 0 keeps it, as its collector. For every other taskIndex,
     * create ignores the value and rebinds the already captured argument.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // A null or mistyped p1 makes the cast throw before any instance is built.
        return if (taskIndex == 0) {
            (create(p1 as ua.i_2, p2 as Continuation<Any?>) as CameraTaskCoroutine).invokeSuspend(Unit)
        } else {
            (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as CameraTaskCoroutine).invokeSuspend(Unit)
        }
    }

    /**
     * Used for the ticker template (taskIndex 0). capturedArg stays null until create sets it to the
     * collector.
     */
    constructor(arity: Int, completion: Continuation<Any?>?) : super(arity, completion) {
        taskIndex = 0
    }

    /**
     * General constructor, used by create for every taskIndex other than 0, 5 and 16; it always
     * passes arity 2.
     */
    constructor(arg: Any?, completion: Continuation<Any?>?, taskIndex: Int) : super(2, completion) {
        this.taskIndex = taskIndex
        capturedArg = arg
    }

    /**
     * Used only for taskIndex 5, with the handle to close as the captured argument.
     */
    constructor(completion: Continuation<Any?>?, handle: g1_2) : super(2, completion) {
        taskIndex = 5
        capturedArg = handle
    }
}

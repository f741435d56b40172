// Stands in for DataStore's core: data flow, cached state, init lock and read.
package store

import android.content.SharedPreferences
import app.capture.Camera2Backend
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** A store of preferences kept in [prefs]. */
class DataStoreCore(private val prefs: SharedPreferences) {
    /** Gives the stored preferences, or null when nothing is stored. */
    val data: ua.h_2 = ua.FlowOf(flow { emit(read()) })
    val cache = StateCache()
    private val coordinator = ProcessCoordinator()

    fun getCoordinator() = coordinator

    private fun read() = prefs.all.takeIf { it.isNotEmpty() }?.let { z1.b_2(it.toMap()) }

    companion object {
        /**
         * hasLock is ignored here, and a failed read is not recovered from.
         */
        fun readDataOrRecover(store: DataStoreCore, hasLock: Boolean) = ReadState(store.read())
    }
}

class ReadState(val data: z1.b_2?)

class StateCache {
    var state: ReadState? = null
        private set

    /**
     * Always replaces the state here, whereas DataStore's cache keeps whichever state has the
     * newer version.
     */
    fun tryUpdate(state: ReadState) {
        this.state = state
    }
}

/** Runs blocks one at a time under a lock. */
class ProcessCoordinator {
    private val mutex = Mutex()

    suspend fun lock(block: suspend () -> Any?): Any? = mutex.withLock { block() }
}

/** Runs the holder's pending init tasks (each a `suspend () -> Unit`), clears them, then reads. */
class InitLockBlock(private val store: DataStoreCore, private val holder: Camera2Backend, completion: Continuation<Any?>?) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        (holder.tertiary as List<*>?)?.forEach { (it as suspend () -> Unit)() }
        holder.tertiary = null
        return DataStoreCore.readDataOrRecover(store, true)
    }
}

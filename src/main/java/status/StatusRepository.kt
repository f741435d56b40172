/*
 * Keeps the process-wide status in one state flow, which updates also wraps.
 */
package status

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/** The app status that the service side sets; null until then. */
class StatusRepository {
    /**
     * Starting at null makes load suspend until some caller sets a non-null value.
     */
    @JvmField val status = MutableStateFlow<Any?>(null)

    /** Waits until a status has been set and gives it. */
    fun load(c: Continuation<Any?>): Any? = ha.bridge(c) { status.filterNotNull().first() }

    /** The status as a flow that never completes. */
    class Updates(@JvmField val X: ua.h_2)

    companion object {
        @JvmField val INSTANCE = StatusRepository()
        /**
         * Must follow INSTANCE: companion fields initialize in order, and INSTANCE would still be
         * null any earlier.
         */
        @JvmField val updates = Updates(ua.FlowOf(INSTANCE.status))
    }
}

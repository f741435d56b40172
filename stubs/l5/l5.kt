// Stands in for the Kotlin runtime's throwOnFailure, kotlinx's startUndispatched, and CameraX's log gates.
package l5

import android.util.Log
import ha.call
import kotlinx.coroutines.coroutineScope

object ue {
    fun b(x: Any?) {
        if (x is v9.i_2.Failure) throw x.exception
    }
}

/** Runs a block in a child scope and returns once it and its children finish. */
object ff {
    fun a(scope: ra.t1_2, alwaysThrow: Boolean, receiver: Any?, block: ha.p_2): Any? =
        ha.bridge(scope.completion) { coroutineScope { block.call(this) } }
}

object a0_2 {
    fun e(tag: String): Boolean = Log.isLoggable(tag, Log.DEBUG)
    fun i(): Boolean = Log.isLoggable("CXCP", Log.WARN)
}

/*
 * Ignores the cause, so completion, failure and cancellation of the job all close the holder's
 * tertiary channel, after which sends fail.
 */
package completion

import app.capture.Camera2Backend
import kotlinx.coroutines.channels.SendChannel
import lifecycle.OwnerHandle

/**
 * Completion handler of a kind-18 holder's scope job: closes the holder's channel.
 */
class CloseHook(owner: OwnerHandle, private val holder: Camera2Backend, kind: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        (holder.tertiary as SendChannel<*>).close()
    }
}

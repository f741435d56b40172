// Stands in for the renamed kotlinx jobs DataStore uses: a completion signal, scopes and their jobs.
package jobs

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Completed once the guarded work is done. */
class Signal {
    private val done = CompletableDeferred<Unit>()

    fun isDone() = done.isCompleted

    fun complete(value: Unit) = done.complete(value)
}

class Scope(private val scope: CoroutineScope) {
    fun context() = JobContext(scope.coroutineContext)
}

class JobContext(private val context: CoroutineContext) {
    /** The context's job as a [TaskJob], or null when it has none. */
    fun find(key: Job.Key) = context[key]?.let(::TaskJob)
}

object JobKeys {
    val JOB = Job
}

class TaskJob(private val job: Job) {
    fun onComplete(handler: (Throwable?) -> Unit) = job.invokeOnCompletion(handler)
}

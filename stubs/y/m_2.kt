// Stands in for CameraX's pair of jobs stopped in order.
package y

import kotlinx.coroutines.Job

class m_2(val a: JobStopper?, val b: JobStopper?)

/** [s] stops the job at once. */
class JobStopper(private val job: Job) {
    fun s() = job.cancel()
}

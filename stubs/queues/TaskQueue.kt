// Stands in for the Flutter engine's task queues.
package queues

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Runs tasks on a pool of [threads] threads. */
class TaskQueue(threads: Int) : Executor by Executors.newFixedThreadPool(threads)

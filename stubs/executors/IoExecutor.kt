// Stands in for CameraX's I/O executor.
package executors

import java.util.concurrent.Executor
import java.util.concurrent.Executors

class IoExecutor : Executor by Executors.newCachedThreadPool()

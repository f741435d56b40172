// Stands in for CameraX's executors, thread and state checks, callback registry, and reader factory.
package common

import android.media.ImageReader
import android.os.Handler
import android.os.Looper
import com.google.common.base.Preconditions
import executors.IoExecutor
import imaging.CaptureHelper
import java.util.concurrent.Executor
import pipeline.CallbackCollector

object CameraExecutors {
    private val io = IoExecutor()
    fun io() = io
    fun main() = Executor { Handler(Looper.getMainLooper()).post(it) }
}

object MainThread {
    fun check() = check(Looper.myLooper() == Looper.getMainLooper()) { "Not in application's main thread" }
}

object Checks {
    fun checkState(message: String, condition: Boolean) = Preconditions.checkState(condition, message)
    fun checkArgument(message: String, condition: Boolean) = Preconditions.checkArgument(condition, message)
}

object CallbackRegistry {
    fun register(collector: CallbackCollector, callback: Any) = collector.callbacks.add(callback)
}

object ReaderFactory {
    fun create(width: Int, height: Int, format: Int, maxImages: Int) =
        CaptureHelper(null, null, ImageReader.newInstance(width, height, format, maxImages))
}


// Stands in for CameraX's use-case config, options, quirks, image readers and deferred surfaces.
package camera

import android.media.ImageReader
import android.view.Surface
import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.Executor
import tasks.TaskRunnable

/** A plain option map: a stored value, or the given default when the key is absent. */
class CaptureSettings(val options: Map<String, Any?>) {
    fun retrieveOption(key: String, valueIfMissing: Any?): Any? = if (key in options) options[key] else valueIfMissing
    fun getInputFormat(): Int = retrieveOption(INPUT_FORMAT, 256) as Int

    companion object {
        const val BUFFER_FORMAT = "bufferFormat"
        const val UNSUPPORTED_OPTION = "unsupported"
        const val INPUT_FORMAT = "inputFormat"
    }
}

/** Collects the capture options an unpacker copies in. */
class SettingsBuilder {
    val options = HashMap<String, Any?>()
    fun build(): Any? = HashMap(options)
}

object UseCaseOptions { const val OPTION_UNPACKER = "unpacker" }

object FormatOptions {
    const val SIMULTANEOUS_FORMATS = "simultaneousFormats"
    const val REQUESTED_FORMAT = "requestedFormat"
}

class QuirkSet(private vararg val quirks: Any) {
    fun find(type: Class<*>): Any? = quirks.firstOrNull { type.isInstance(it) }
}

/** An image reader seen through its surface, image listener and close. */
interface ReaderProxy {
    val imageReader: ImageReader
    fun getSurface(): Surface? = imageReader.surface
    fun setListener(listener: TaskRunnable, executor: Executor) =
        imageReader.setOnImageAvailableListener({ r -> executor.execute { listener.onImageAvailable(r) } }, null)
    fun close() = imageReader.close()
}

/** A surface whose termination future completes once it is closed. */
abstract class DeferredSurface {
    val terminationFuture: SettableFuture<Any?> = SettableFuture.create()
    /**
     * This completes the termination future at once, unlike CameraX's DeferrableSurface, which
     * waits until its use count is zero.
     */
    fun close() { terminationFuture.set(null) }
}

class CameraHandle

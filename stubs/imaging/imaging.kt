// Stands in for CameraX's image processing helper, metadata image reader, surfaces and node listeners.
package imaging

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.media.ImageReader
import android.util.Size
import android.view.Surface
import camera.DeferredSurface
import camera.QuirkSet
import camera.ReaderProxy
import java.util.concurrent.Executor
import nodes.CaptureNode

/** Processing helper; made by ReaderFactory it holds the reader it created. */
class CaptureHelper(executor: Executor?, characteristics: CameraCharacteristics?, val reader: ImageReader? = null) {
    val quirks = QuirkSet()
}

/** An image reader that reports capture results through its capture callback. */
class MetadataReader(width: Int, height: Int, format: Int, maxImages: Int) : ReaderProxy {
    override val imageReader: ImageReader = ImageReader.newInstance(width, height, format, maxImages)
    /**
     * This callback does nothing, unlike CameraX's MetadataImageReader, whose callback records
     * capture results to match them with images.
     */
    val captureCallback = object : CameraCaptureSession.CaptureCallback() {}
}

class FixedSurface(val surface: Surface?, size: Size, format: Int) : DeferredSurface()

/** Closes its reader once. */
class SafeReader(val reader: ReaderProxy) {
    var closed = false
        private set
    fun close() {
        if (!closed) { closed = true; reader.close() }
    }
}

/** Edge listener of a node: 3 metadata path, 4 wrapped path, 5 errors. */
class NodeListener(val node: CaptureNode, val kind: Int)

// Stands in for CameraX's image-available listener task.
package tasks

import android.media.ImageReader
import nodes.CaptureNode

/** Image-available listener of a node's reader: takes the next image and closes it. */
class TaskRunnable(node: CaptureNode, kind: Int) : ImageReader.OnImageAvailableListener {
    override fun onImageAvailable(reader: ImageReader) { reader.acquireNextImage()?.close() }

    companion object {
        fun unsupported(): Nothing = throw UnsupportedOperationException()
    }
}

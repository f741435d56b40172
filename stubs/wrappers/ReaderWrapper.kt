// Stands in for CameraX's wrapper of an image reader without capture metadata.
package wrappers

import camera.ReaderProxy
import imaging.CaptureHelper

class ReaderWrapper(created: CaptureHelper, kind: Int) : ReaderProxy {
    override val imageReader = created.reader!!
}

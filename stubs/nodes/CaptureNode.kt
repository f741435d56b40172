// Stands in for CameraX's capture node.
package nodes

import imaging.SafeReader
import pipeline.CaptureInput

/** Holds the capture input and the readers that feed it. */
class CaptureNode(maxImages: Int, flag: Boolean) {
    var inputSpec: CaptureInput? = null
    var primaryReader: SafeReader? = null
    var secondaryReader: SafeReader? = null
}

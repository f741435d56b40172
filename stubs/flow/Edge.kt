// Stands in for CameraX's processing edge.
package flow

import imaging.NodeListener

class Edge {
    var listener: NodeListener? = null
}

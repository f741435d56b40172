// Stands in for CameraX's capture pipeline input.
package pipeline;

import android.util.Size;
import camera.DeferredSurface;
import flow.Edge;
import java.util.List;

/** The capture input: its formats, surfaces and the request and error edges. */
public class CaptureInput {
    public final List<Integer> formats;
    public final Edge requestEdge;
    public final Edge errorEdge;
    public DeferredSurface surface;
    public DeferredSurface secondarySurface;
    public DeferredSurface extraSurface;

    /**
     * Size and input format are dropped here, whereas CameraX's input keeps both.
     */
    public CaptureInput(Size size, int inputFormat, List<Integer> formats, boolean wrapReader, Edge requestEdge, Edge errorEdge) {
        this.formats = formats;
        this.requestEdge = requestEdge;
        this.errorEdge = errorEdge;
    }
}

// Stands in for CameraX's capture pipeline input.
package pipeline;

import android.util.Size;
import camera.DeferredSurface;
import flow.Edge;
import java.util.List;

/** The capture input: size, formats, surfaces and the request and error edges. */
public class CaptureInput {
    public final Size size;
    public final int inputFormat;
    public final List<Integer> formats;
    public final boolean wrapReader;
    public final Edge requestEdge;
    public final Edge errorEdge;
    public DeferredSurface surface;
    public DeferredSurface secondarySurface;
    public DeferredSurface extraSurface;

    public CaptureInput(Size size, int inputFormat, List<Integer> formats, boolean wrapReader, Edge requestEdge, Edge errorEdge) {
        this.size = size;
        this.inputFormat = inputFormat;
        this.formats = formats;
        this.wrapReader = wrapReader;
        this.requestEdge = requestEdge;
        this.errorEdge = errorEdge;
    }
}

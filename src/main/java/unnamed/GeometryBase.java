package unnamed;

import java.util.Enumeration;

/**
 * Base of the shape elements (rectangle, points, lines, polygons, curve).
 */
public abstract class GeometryBase extends AnimationElement {

    /**
     * The line width of the first child that draws an outline (its material), or 0 without one:
     * the shape's extent grows by it.
     */
    public final double getMargin() {
        for (Enumeration e = getChildren().elements(); e.hasMoreElements();) {
            Object child = e.nextElement();
            if (child instanceof LineWidthProvider)
                return ((LineWidthProvider) child).getLineWidth();
        }
        return 0.0;
    }
}

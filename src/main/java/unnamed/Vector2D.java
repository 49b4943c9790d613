package unnamed;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A 2D point or size. It is a Vector of its two Doubles, so the Vector formatters write it as
 * "x y".
 */
public class Vector2D extends Vector {

    public Vector2D(double x, double y) {
        super(2);
        add(Double.valueOf(x));
        add(Double.valueOf(y));
    }

    /**
     * Reads "x y" (or "x,y"); throws NumberFormatException when there are not two numbers.
     */
    public Vector2D(String text) {
        this(0.0, 0.0);
        Vector2D[] read = parse(text);
        if (read.length != 1)
            throw new NumberFormatException(text);
        setX(read[0].getX());
        setY(read[0].getY());
    }

    public final double getX() {
        return ((Double) elementAt(0)).doubleValue();
    }

    public final double getY() {
        return ((Double) elementAt(1)).doubleValue();
    }

    public final void setX(double x) {
        setElementAt(Double.valueOf(x), 0);
    }

    public final void setY(double y) {
        setElementAt(Double.valueOf(y), 1);
    }

    public final String toString() {
        return AttributeFormatter.formatPoint((float) getX(), (float) getY());
    }

    /**
     * Reads a list of points, numbers separated by spaces or commas taken two by two: "0 0, 10 5"
     * gives (0,0) and (10,5). Throws NumberFormatException for a word that is no number or an odd
     * count of numbers.
     */
    public static Vector2D[] parse(String text) {
        StringTokenizer st = new StringTokenizer(text, " \t\r\n,");
        int count = st.countTokens();
        if (count % 2 != 0)
            throw new NumberFormatException(text);
        Vector2D[] points = new Vector2D[count / 2];
        for (int i = 0; i < points.length; i++)
            points[i] = new Vector2D(Double.parseDouble(st.nextToken()),
                                     Double.parseDouble(st.nextToken()));
        return points;
    }

    public static Vector2D[] copyAll(Vector2D[] points) {
        Vector2D[] copy = new Vector2D[points.length];
        for (int i = 0; i < points.length; i++)
            copy[i] = new Vector2D(points[i].getX(), points[i].getY());
        return copy;
    }

    /**
     * Returns the size of the box around the points and its center. No points give (-1,-1), the
     * invalid size, and (0,0).
     */
    public static Vector2D[] getBounds(Vector2D[] points) {
        if (points.length == 0)
            return new Vector2D[] {new Vector2D(-1.0, -1.0), new Vector2D(0.0, 0.0)};
        double minX = points[0].getX(), maxX = minX, minY = points[0].getY(), maxY = minY;
        for (int i = 1; i < points.length; i++) {
            minX = Math.min(minX, points[i].getX());
            maxX = Math.max(maxX, points[i].getX());
            minY = Math.min(minY, points[i].getY());
            maxY = Math.max(maxY, points[i].getY());
        }
        return new Vector2D[] {new Vector2D(maxX - minX, maxY - minY),
                               new Vector2D((minX + maxX) / 2, (minY + maxY) / 2)};
    }

    /**
     * The box around two boxes, each given as its size and center (as getBounds gives them).
     */
    public static Vector2D[] combine(Vector2D[] box1, Vector2D[] box2) {
        Vector2D[] corners = new Vector2D[4];
        Vector2D[][] boxes = {box1, box2};
        for (int i = 0; i < 2; i++) {
            double halfX = boxes[i][0].getX() / 2, halfY = boxes[i][0].getY() / 2;
            corners[2 * i] = new Vector2D(boxes[i][1].getX() - halfX, boxes[i][1].getY() - halfY);
            corners[2 * i + 1] = new Vector2D(boxes[i][1].getX() + halfX, boxes[i][1].getY() + halfY);
        }
        return getBounds(corners);
    }

    /**
     * Moves a point as a Transform2D does: scaled along the axes turned by scaleOrientation and
     * rotated by rotation (radians), both about center, then translated.
     */
    public static Vector2D transform(Vector2D point, Vector2D translation, Vector2D scale,
                                     double scaleOrientation, double rotation, Vector2D center) {
        double x = point.getX() - center.getX(), y = point.getY() - center.getY();
        double cos = Math.cos(-scaleOrientation), sin = Math.sin(-scaleOrientation);
        double sx = (x * cos - y * sin) * scale.getX(), sy = (x * sin + y * cos) * scale.getY();
        double angle = scaleOrientation + rotation;
        cos = Math.cos(angle);
        sin = Math.sin(angle);
        return new Vector2D(sx * cos - sy * sin + center.getX() + translation.getX(),
                            sx * sin + sy * cos + center.getY() + translation.getY());
    }
}

package unnamed;

/**
 * A list of coordinates read as points, two numbers each, separated by spaces or commas; what
 * cannot be read is skipped.
 */
public class CoordinateList {
    private Vector2D[] points;

    public CoordinateList(String coordinates) {
        points = ValueParser.parseVectors(coordinates);
    }

    public final int getCount() {
        return points.length;
    }

    /**
     * The size of the box around the points, in whole pixels.
     */
    public final VideoSize getSize() {
        Vector2D size = Vector2D.getBounds(points)[0];
        return new VideoSize((int) Math.round(size.getX()), (int) Math.round(size.getY()));
    }
}

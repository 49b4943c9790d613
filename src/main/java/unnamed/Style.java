package unnamed;

/**
 * The renderer's peer of a node, told when the node changes.
 */
public interface Style {
    void invalidate();

    void requestRepaint();

    void reloadTextures();

    void shapeChanged(Shape shape);

    void groupChanged(Node2 node);

    void childrenChanged(Node2 node);

    void choiceChanged(Node2 node);

    void sensorChanged();

    void nodeChanged();
}

package unnamed;

/**
 * Hands a writer to the nodes that send command buffers (kind 512), so that
 * their buffers go to it.
 */
public class WriterAdapter implements FlagHandler {
    private final Writer2 writer;

    public WriterAdapter(Writer2 writer) {
        this.writer = writer;
    }

    public final void handle(Node2 node, int kind, int value, Transform2 transform2, Transform transform,
                             boolean visible, GroupNode group, Transform2 groupTransform) {
        if (kind == 512) {
            node.setWriter(this.writer);
        }
    }
}

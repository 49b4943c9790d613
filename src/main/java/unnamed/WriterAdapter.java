package unnamed;

/**
 * Hands a writer to the nodes that send command buffers (kind 512), so that
 * their buffers go to it.
 */
public class WriterAdapter implements FlagHandler {
    private final CommandBufferHandler writer;

    public WriterAdapter(CommandBufferHandler writer) {
        this.writer = writer;
    }

    public final void handle(Node2 node, int kind, int value, SpatialTransform transform2, Transform transform,
                             boolean visible, GroupNode group, SpatialTransform groupTransform) {
        if (kind == 512) {
            node.setWriter(this.writer);
        }
    }
}

package unnamed;

import java.util.Vector;

/**
 * The parameters a transition scene is built from: its type and orientation, where the scene goes
 * (the parent node, the node to insert at and the node it shows), its timing, its size, the part
 * of the transition played, and the param elements given with it.
 */
public abstract class ParameterSet {
    private String transitionType;
    private String orientation;
    private NodeFactory nodeFactory;
    private Node parentNode;
    private String targetNodeId;
    private String sourceNodeId;
    private double duration = 1.0;
    private boolean looping = false;
    private double width = 0.0;
    private double height = 0.0;
    private double startFraction = 0.0;
    private double endFraction = 1.0;
    private boolean forward = true;
    private Vector parameters = new Vector();

    public final void setTransitionType(String transitionType) {
        this.transitionType = transitionType;
    }

    public final void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public final String getOrientation() {
        return orientation;
    }

    public final NodeFactory getNodeFactory() {
        return nodeFactory;
    }

    public final Node getParentNode() {
        return parentNode;
    }

    public final String getTargetNodeId() {
        return targetNodeId;
    }

    public final String getSourceNodeId() {
        return sourceNodeId;
    }

    public final double getDuration() {
        return duration;
    }

    public final boolean isLooping() {
        return looping;
    }

    public final double getWidth() {
        return width;
    }

    public final double getHeight() {
        return height;
    }

    public final double getStartFraction() {
        return startFraction;
    }

    public final double getEndFraction() {
        return endFraction;
    }

    public final boolean isForward() {
        return forward;
    }

    /** @return the ParamElements given with the transition */
    public final Vector getParameters() {
        return parameters;
    }
}

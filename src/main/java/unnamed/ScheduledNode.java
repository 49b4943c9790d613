package unnamed;

/**
 * A node the timeline schedules: it is told when it stops and which of its children run.
 */
public interface ScheduledNode {
    void deactivate();

    Object getUserData();

    void setUserData(Object userData);

    ScheduledNode[] getChildNodes();
}

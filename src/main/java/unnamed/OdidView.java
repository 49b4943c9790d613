package unnamed;

import java.awt.Component;

/**
 * Adds init, dispose, getComponent, isReady and update to OdidCallback.
 */
public interface OdidView extends OdidCallback {
  void init();

  void dispose();

  /**
   * Returns the component showing this view.
   *
   * @return the component, or <code>null</code> if there is none
   */
  Component getComponent();

  boolean isReady();

  void update(Target tColumnIdx, int nSubDepth);
}

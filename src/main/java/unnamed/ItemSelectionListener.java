package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.List;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

/**
 * Item listener helper class.
 */
public class ItemSelectionListener implements ItemListener {
  public List list;

  public Hashtable views;

  public Container container;

  public Component current;

  /**
   * Creates a new ItemSelectionListener object.
   *
   * @param l list whose items are ODID strings
   * @param v views keyed by ODID
   * @param c container showing the selected view
   */
  public ItemSelectionListener(List l, Hashtable v, Container c) {
    list = l;
    views = v;
    container = c;
  }

  public final void itemStateChanged(ItemEvent ev) {
    if (ev.getStateChange() == ItemEvent.SELECTED) {
      // For a java.awt.List, the event item is the Integer index of the row, not its text.
      Integer i = (Integer) ev.getItem();

      showItem(i.intValue());
    }
  }

  /**
   * Shows the view for the list item at index, or a label if there is none.
   *
   * @param index list item index
   */
  public final void showItem(int index) {
    Component comp;
    String req = list.getItem(index);

    try {
      // A non-numeric item and an ODID without a view both end in the catch. Both show the same
      // "No such ODID" label.
      Integer odid = Integer.valueOf(req);
      OdidView view = (OdidView) views.get(odid);

      if (view != null) {
        // A view without a component is shown as a label of its toString.
        if ((comp = view.getComponent()) == null) {
          comp = new Label(view.toString());
        }
      } else {
        throw new NumberFormatException();
      }
    } catch (NumberFormatException e) {
      comp = new Label(new StringBuffer("No such ODID: ").append(req).toString());
    }

    if (current != null) {
      // Only one component stays in the container. Selecting an item whose view returns the same
      // component just repaints it.
      if (current != comp) {
        container.remove(current);
        current = comp;
        container.add(current);
        container.validate();
      } else {
        current.repaint();
      }
    } else {
      current = comp;
      container.add(current);
      container.validate();
    }
  }
}

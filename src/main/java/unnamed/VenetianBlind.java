/*
 * Builds a venetian-blind transition as a tree of scene nodes: the area is cut into equal slats
 * along one axis, and each slat's size is animated between a start and an end fraction.
 * setOrientation sets the transition type and the axis, and mirrorY swaps vertical and horizontal.
 * buildScene reads the slat count from the parameters, then computeSlatLayout fills per-slat size
 * and translation strings. buildScene turns those strings into nested Transform2D and Layer2D
 * nodes, a PositionInterpolator2D for each slat, and ROUTEs, all under one Insert node.
 */
package unnamed;

import java.util.Enumeration;

public class VenetianBlind extends ParameterSet {

  private static String blindStyle = "venetianBlind";
  private static String[] orientations = { "vertical", "horizontal" };
  private static String defaultOrientation = orientations[0];
  /**
   * The slat count comes from the parameter with this name; 10 is used when it is absent, not
   * positive or not a number.
   */
  private static String SLATS_KEY = "_NUMBER_OF_SLATS_";
  private static int DEFAULT_SLATS = 10;

  private int slatCount = DEFAULT_SLATS;
  /**
   * Holds one "start end" size pair shared by every interpolator; each loop iteration produces the
   * same string because it does not depend on the slat index.
   */
  private String keyValues = null;
  /**
   * These three arrays are indexed by slat, hold slatCount entries, and are rebuilt by
   * computeSlatLayout on each buildScene.
   */
  private String[] sizes = null;
  private String[] translations = null;
  private String[] mirrorTranslations = null;

  /**
   * Starts vertical and unmirrored, which also sets the transition type.
   */
  public VenetianBlind() throws InvalidOrientationException {
    super();
    setOrientation(defaultOrientation, false);
  }

  /**
   * Only the first parameter with the slat key is used, even if it is invalid; otherwise slatCount
   * keeps its current value.
   */
  private final void readSlatCount() {
    Enumeration e = getParameters().elements();
    while (e.hasMoreElements()) {
      ParamElement pe = (ParamElement)e.nextElement();
      if (pe.getName() == null) {
        continue;
      }
      if (pe.getName().equals(SLATS_KEY)) {
        try {
          // For example, "12" sets 12, while "0" or "-3" is ignored and "abc" throws and is
          // swallowed.
          int s = new Integer(pe.getValue()).intValue();
          if (s > 0) {
            slatCount = s;
          }
        } catch (Exception ex) {
          // ignore
        }
        break;
      }
    }
  }

  /**
   * A null or empty orientation means vertical, and mirrorY swaps the axis, so ("vertical", true)
   * becomes "horizontal". Any other string throws after the transition type has already been set.
   */
  public final void setOrientation(String orientation, boolean mirrorY) throws InvalidOrientationException {
    setTransitionType(blindStyle);
    if (orientation == null || orientation.length() == 0) {
      orientation = defaultOrientation;
    }
    if (orientation.equals("vertical")) {
      if (mirrorY) {
        orientation = "horizontal";
      }
    } else if (orientation.equals("horizontal")) {
      if (mirrorY) {
        orientation = "vertical";
      }
    } else {
      throw new InvalidOrientationException();
    }
    setOrientation(orientation);
  }

  public final boolean buildScene() {
    NodeFactory nf = getNodeFactory();
    Node rootNode = getParentNode();
    String atNode = getTargetNodeId();
    String groupName = getSourceNodeId();

    // The slat count must be read before the layout, because the layout arrays are sized from it
    // and the loop below indexes them.
    readSlatCount();
    computeSlatLayout();

    // Every slat subtree and every ROUTE is appended under this Insert at the target node.
    ElementNode i_node = nf.createElement("Insert");
    i_node.setAttribute("atNode", atNode);
    rootNode.appendChild(i_node);
    ElementNode t_node;
    ElementNode l_node;
    ElementNode t2_node;
    Node c_node;
    Node c2_node;
    Node c3_node;
    ElementNode og_node;
    ElementNode ti_node = null;
    String tiId = null;
    ElementNode pi_node;
    String piId = null;
    ElementNode r2_node;
    ElementNode r_node;
    for (int i = 0; i < slatCount; i++) {
      t_node = nf.createElement("Transform2D");
      t_node.setAttribute("DEF", IdManager.getId(54));
      t_node.setAttribute("translation", translations[i]);
      i_node.appendChild(t_node);
      c_node = nf.createElement("children");
      t_node.appendChild(c_node);
      l_node = nf.createElement("Layer2D");
      String lid = IdManager.getId(54);
      l_node.setAttribute("DEF", lid);
      l_node.setAttribute("size", sizes[i]);
      c_node.appendChild(l_node);
      c2_node = nf.createElement("children");
      l_node.appendChild(c2_node);
      t2_node = nf.createElement("Transform2D");
      t2_node.setAttribute("DEF", IdManager.getId(54));
      // This inner offset is the negation of the outer one along the slat axis, so the two cancel
      // and the shared group is drawn at its original position inside each slat's layer.
      t2_node.setAttribute("translation", mirrorTranslations[i]);
      c2_node.appendChild(t2_node);
      c3_node = nf.createElement("children");
      t2_node.appendChild(c3_node);
      og_node = nf.createElement("OrderedGroup");
      // USE points every slat at the same source group instead of copying it.
      og_node.setAttribute("USE", groupName);
      c3_node.appendChild(og_node);

      // a single time sensor drives every slat
      if (i == 0) {
        ti_node = nf.createElement("TimeSensor");
        // tiId is kept across iterations so later slats can route from this sensor.
        tiId = IdManager.getId(54);
        ti_node.setAttribute("DEF", tiId);
        ti_node.setAttribute("cycleInterval", String.valueOf(getDuration()));
        ti_node.setAttribute("loop", isLooping() ? "true" : "false");
        c_node.appendChild(ti_node);
      }

      pi_node = nf.createElement("PositionInterpolator2D");
      piId = IdManager.getId(54);
      pi_node.setAttribute("DEF", piId);
      pi_node.setAttribute("key", "0.0 1.0");
      pi_node.setAttribute("keyValue", keyValues);
      c_node.appendChild(pi_node);

      // The sensor's fraction drives this slat's interpolator, and the second route feeds the
      // interpolated value into the layer's size.
      r_node = nf.createElement("ROUTE");
      r_node.setAttribute("fromNode", tiId);
      r_node.setAttribute("fromField", "fraction_changed");
      r_node.setAttribute("toNode", piId);
      r_node.setAttribute("toField", "set_fraction");
      i_node.appendChild(r_node);

      r2_node = nf.createElement("ROUTE");
      r2_node.setAttribute("fromNode", piId);
      r2_node.setAttribute("fromField", "value_changed");
      r2_node.setAttribute("toNode", lid);
      r2_node.setAttribute("toField", "size");
      i_node.appendChild(r2_node);
    }
    return true;
  }

  /**
   * For example, vertical with width 100 and 4 slats gives s = 25 and centres at -37.5, -12.5,
   * 12.5 and 37.5. When not forward, the width goes from 25*start to 25*end; when forward it uses
   * 1 minus each fraction, so start 0 and end 1 shrink a slat from 25 to 0. Any other orientation
   * leaves the arrays unfilled and keyValues null.
   */
  private final void computeSlatLayout() {
    keyValues = null;
    sizes = new String[slatCount];
    translations = new String[slatCount];
    mirrorTranslations = new String[slatCount];

    Vector2D size = null;
    Vector2D keyValue1 = null;
    Vector2D keyValue2 = null;
	
	double x = 0;
	double y = 0;
	double s = 0;
    if (getOrientation().equals("vertical")) {
      s = getWidth() / slatCount;
      // The first slat is centred half a slat in from the left edge.
      x = -getWidth() / 2.0 + s / 2.0;
      if (!isForward()) {
        for (int i = 0; i < slatCount; i++) {
          size = new Vector2D(s * getStartFraction(), getHeight());
          sizes[i] = size.toString();
          keyValue1 = size;
          keyValue2 = new Vector2D(s * getEndFraction(), getHeight());
          keyValues = new StringBuffer(keyValue1.toString()).append(" ").append(keyValue2.toString()).toString();
          translations[i] = new Vector2D(x, y).toString();
          mirrorTranslations[i] = new Vector2D(-x, y).toString();
          x += s;
        }
      } else {
        for (int i = 0; i < slatCount; i++) {
          size = new Vector2D(s * (1.0 - getStartFraction()), getHeight());
          sizes[i] = size.toString();
          keyValue1 = size;
          keyValue2 = new Vector2D(s * (1.0 - getEndFraction()), getHeight());
          keyValues = new StringBuffer(keyValue1.toString()).append(" ").append(keyValue2.toString()).toString();
          translations[i] = new Vector2D(x, y).toString();
          mirrorTranslations[i] = new Vector2D(-x, y).toString();
          x += s;
        }
      }
    } else if (getOrientation().equals("horizontal")) {
      s = getHeight() / slatCount;
      // The same layout as the vertical case, stepping y from half a slat above the bottom edge
      // with full width.
      y = -getHeight() / 2.0 + s / 2.0;
      if (!isForward()) {
        for (int i = 0; i < slatCount; i++) {
          size = new Vector2D(getWidth(), s * getStartFraction());
          sizes[i] = size.toString();
          keyValue1 = size;
          keyValue2 = new Vector2D(getWidth(), s * getEndFraction());
          keyValues = new StringBuffer(keyValue1.toString()).append(" ").append(keyValue2.toString()).toString();
          translations[i] = new Vector2D(x, y).toString();
          mirrorTranslations[i] = new Vector2D(x, -y).toString();
          y += s;
        }
      } else {
        for (int i = 0; i < slatCount; i++) {
          size = new Vector2D(getWidth(), s * (1.0 - getStartFraction()));
          sizes[i] = size.toString();
          keyValue1 = size;
          keyValue2 = new Vector2D(getWidth(), s * (1.0 - getEndFraction()));
          keyValues = new StringBuffer(keyValue1.toString()).append(" ").append(keyValue2.toString()).toString();
          translations[i] = new Vector2D(x, y).toString();
          mirrorTranslations[i] = new Vector2D(x, -y).toString();
          y += s;
        }
      }
    }
  }
}

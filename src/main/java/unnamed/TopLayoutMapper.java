package unnamed;

import java.text.Format;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * <p>
 * This class holds the mapping logic for the topLayout element. This
 * class is a mediator between the converter and the abstract tree classes.
 */
public class TopLayoutMapper extends BaseStrMapper {

  /** Enables trace logging. */
  private static boolean TRACE = false;

  /**
   * Reference to the topLayout tree node for mapping to the MPEG-4 equivalent
   * contexts.
   */
  private RectangleElement topLayoutTree = null;

  /** Localized messages for this class. */
  private static ResourceBundle messages = ResourceBundle
      .getBundle("alrofen.resources.AlroFenRes", Locale.getDefault());

  /**
   * Adds to the <code>XmltreeNode</code> subtree the synthesized MPEG-4
   * background for <code>topLayoutTree</code>.
   * @return true if successful, false otherwise.
   */
  public final boolean addBackground() {
    //setup the background color.
    String theValue = topLayoutTree.getBackgroundColor();
    // With no background colour there is nothing to add, and that counts as success.
    if (theValue == null || theValue.equals("")) {
      return true;
    }
    //reset the background if specified.
    NodeFactory factory = topLayoutTree.getContext();
    Hashtable nodeMap = topLayoutTree.getNodeMap();
    //find the scene root.
    TreeNode mpelNode = topLayoutTree.getParent();
    SceneRoot root = null;
    while (mpelNode != null) {
      if (mpelNode instanceof SceneRoot) {
        root = (SceneRoot) mpelNode;
        break;
      }
      mpelNode = mpelNode.getParent();
    } //$$while
    //check for the case where the mapper found a validation error and prunned us
    if (root == null) {
      Format errFormat = new MessageFormat(messages.getString("c"));
      StringBuffer buf = new StringBuffer();
      buf.append(getConvertElement().getNode().getTagName());
      String id = getConvertElement().getId();
      if (id != null && ! id.equals("")) {
        buf.append(" ").append("id").append("=").append("\"").append(id).
            append("\"");
      }
      reportError(3, 0, errFormat.format(new Object[] {
          buf}), getConvertElement().getNode());
      topLayoutTree.detach();
      return false;
    }
    //Create the <par> for headItems
    ElementNode parNode = factory.createElement("par");
    // The par is registered as a head item and begins at time zero, so the background commands
    // apply at scene start.
    topLayoutTree.addHeadItem(parNode);
    parNode.setAttribute("begin", ValueFormatter.formatSeconds(0L));
    //create and insert background
    ElementNode insertNode = factory.createElement("Insert");
    // Inserts into the group whose DEF is the scene's node name, which is the first OrderedGroup
    // built by XmtoSceneMapper.buildScene.
    insertNode.setAttribute("atNode", root.getNodeName());
    parNode.appendChild(insertNode);
    //background node
    ElementNode background = factory.createElement("Background2D");
    // The Background2D DEF comes from the element's id text and is registered in nodeMap. A
    // repeated id replaces the earlier entry.
    String bgName = topLayoutTree.getIdText();
    background.setAttribute("DEF", bgName);
    nodeMap.put(bgName, background);
    insertNode.appendChild(background);
    background.setAttribute("backColor", theValue);
    //create and bind background
    ElementNode replaceNode = factory.createElement("Replace");
    replaceNode.setAttribute("atNode", bgName);
    replaceNode.setAttribute("atField",
                             "set_bind");
    replaceNode.setAttribute("value", "true");
    parNode.appendChild(replaceNode);
    return true;
  }

  /**
   * Does the work of converting the <code>MpelElement</code> into its MPEG-4
   * equivalent.
   */
  public final void doMapping() {
    String method = "StrXMTO.doMapping() - ";
    if (TRACE) {
      log(1, 0, method + "entered convertElement=" +
          getConvertElement());
    }
    boolean success = false;
    //create the scene size
    success = applySize();
    if (! success) {
      if (TRACE) {
        log(1, 0, method + "exiting success=" +
            success);
      }
      return;
    }
    //now the background.
    success = addBackground();
    if (TRACE) {
      log(1, 0, method + "exiting success=" +
          success);
    }
  } //$$method

  /**
   * Applies the pixel size to the MPEG-4 scene.
   * @return true if successful, false otherwise.
   */
  public final boolean applySize() {
    //find the scene root.
    TreeNode mpelNode = topLayoutTree.getParent();
    // This loop stops at the first match, so root is the nearest SceneRoot ancestor.
    SceneRoot root = null;
    while (mpelNode != null) {
      if (mpelNode instanceof SceneRoot) {
        root = (SceneRoot) mpelNode;
        break;
      }
      mpelNode = mpelNode.getParent();
    } //$$while
    //check for the case where the mapper found a validation error and prunned us
    if (root == null) {
      Format errFormat = new MessageFormat(messages.getString("c"));
      StringBuffer buf = new StringBuffer();
      buf.append(getConvertElement().getNode().getTagName());
      String id = getConvertElement().getId();
      if (id != null && ! id.equals("")) {
        buf.append(" ").append("id").append("=").append("\"").append(id).
            append("\"");
      }
      reportError(3, 0, errFormat.format(new Object[] {
          buf}), getConvertElement().getNode());
      topLayoutTree.detach();
      return false;
    }
    // Width and height are passed through as strings with no parsing or range check. For example,
    // 640 and 480 become pixelWidth="640" pixelHeight="480".
    String value = topLayoutTree.getWidth();
    String height = topLayoutTree.getHeight();
    ElementNode commandStream = root.getCommandStream();
    ElementNode sizeNode = topLayoutTree.getContext().createElement("size");
    sizeNode.setAttribute("pixelWidth", value);
    sizeNode.setAttribute("pixelHeight", height);
    // Each call appends another size node to the command stream.
    commandStream.appendChild(sizeNode);
    return true;
  }

  /**
   * Initializes the node with the <code>MpelBase</code> node to read from,
   * and connects us to the converter.
   * @param converter Reference to the converter
   * @param node the element to map
   * @throws Exception if the element is not a topLayout element
   */
  public final void init(AlroFenConverter converter, ElementBase node) throws
      Exception {

    String method = "StrTopLayout.init() - ";
    // super.init runs first, so the converter link is kept even when the type check throws.
    super.init(converter, node);
    if (! (node instanceof RectangleElement)) {
      if (TRACE) {
        log(1, 0,
            method + "element=" + node + " is not an instance of " +
            "topLayout");
      }
      throw new Exception("");
    }
    topLayoutTree = (RectangleElement) node;
    if (TRACE) {
      log(1, 0,
          method + "treeTopLayout_ =" + topLayoutTree);
    }
  } //$$method

  public final String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("<topLayout>");
    String theInfo = super.toString();
    buf.append(theInfo);
    buf.append("</topLayout>");
    return buf.toString();
  }
}

package unnamed;

import java.text.Format;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * <p>
 * This class holds the mapping logic for the layout element. This
 * class is a mediator between the converter and the abstract tree classes.
 */
public class LayoutMapper extends BaseStrMapper {

  /** Enables trace logging. */
  private static boolean TRACE = false;

  /**
   * Reference to the layout tree node for processing.
   */
  private LayoutElement layoutTree = null;

  /**
   * Localized messages.
   */
  private static ResourceBundle messages = ResourceBundle
      .getBundle("alrofen.resources.AlroFenRes", Locale.getDefault());

  /**
   * Does the work of converting the <code>MpelElement</code> into its MPEG-4
   * equivalent.
   */
  public final void doMapping() {

    if (TRACE) {
      log(1, 0, "StrXMTO.doMapping() - entered "
          + "convertElement=" + getConvertElement());
    }
    boolean success = false;
    // The result is only traced. A failure has already been reported through reportError.
    success = applyPixelMetric();
    if (TRACE) {
      log(1, 0,
          "StrXMTO.doMapping() - exiting success=" + success);
    }
  } //$$method

  /**
   * Applies the pixel metrics to the MPEG-4 scene.
   * @return true if successful, false otherwise.
   */
  public final boolean applyPixelMetric() {
    //find the scene root.
    TreeNode mpelNode = layoutTree.getParent();
    SceneRoot root = null;
    while (mpelNode != null) {
      if (mpelNode instanceof SceneRoot) {
        root = (SceneRoot) mpelNode;
      }
      mpelNode = mpelNode.getParent();
    } //$$while
    //check for the case where the mapper found a validation error and prunned us
    if (root == null) {
      // The message argument is the tag name plus an id when one is set, e.g. layout id="L1". The
      // element is then detached and false is returned.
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
      layoutTree.detach();
      return false;
    }
    boolean value = layoutTree.isPixelMetrics();
    ElementNode commandStream = root.getCommandStream();
    // Overwrites the pixelMetric default of true set in XmtoSceneMapper.buildObjectDescriptors.
    commandStream.setAttribute("pixelMetric", (value ? "true" : "false"));
    return true;
  }

  /**
   * Initializes the node with the <code>MpelBase</code> node to read from,
   * and connects us to the converter.
   *
   * @param converter
   *   Reference to the converter
   * @param node the element to map
   * @throws Exception if the element is not a layout element
   */
  public final void init(AlroFenConverter converter, ElementBase node) throws
      Exception {

    // super.init runs first, so the converter link is kept even when the type check throws.
    super.init(converter, node);
    if (! (node instanceof LayoutElement)) {
      if (TRACE) {
        log(1, 0,
            "StrLayout.init() - element=" + node +
            " is not an instance of layout");
      }
      throw new Exception("");
    }
    layoutTree = (LayoutElement) node;
    if (TRACE) {
      log(1, 0,
          "StrLayout.init() - treeLayout_  =" + layoutTree);
    }
  }

  public final String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("<layout>");
    String theInfo = super.toString();
    buf.append(theInfo);
    buf.append("</layout>");
    return buf.toString();
  }
}

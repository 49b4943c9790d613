package unnamed;

import java.text.Format;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * <p>
 * This class holds the mapping logic for the meta element. This
 * class is a mediator between the converter and the abstract tree classes.
 */
public class MetaMapper extends BaseStrMapper {

  /** Enables trace logging. */
  private static boolean TRACE = false;

  /**
   * Reference to the meta tree node for processing.
   */
  private MetaElement metaTree = null;

  /** Localized messages for this class. */
  private static ResourceBundle messages = ResourceBundle
      .getBundle("alrofen.resources.AlroFenRes", Locale.getDefault());

  /**
   * Maps the meta element to its MPEG-4 equivalent. The meta element is
   * mapped into a content meta <code>ElementNode</code>. This method appends the
   * node to the header of the scene.
   *
   * @return True if successful, false otherwise
   */
  public final boolean mapMeta() {
    //find the scene root.
    TreeNode mpelNode = metaTree.getParent();
    // This loop has no break, so root is the outermost SceneRoot ancestor.
    SceneRoot root = null;
    while (mpelNode != null) {
      if (mpelNode instanceof SceneRoot) {
        root = (SceneRoot) mpelNode;
      }
      mpelNode = mpelNode.getParent();
    } //$$while
    //check for the case where the mapper found a validation error and prunned us
    if (root == null) {
      // The message argument is the tag name plus an id when one is set, e.g. meta id="m1". The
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
      metaTree.detach();
      return false;
    }
    //create the meta node and set its name and content.
    ElementNode meta = metaTree.getContext().createElement("meta");
    // The meta is appended after any children the header already has, so metas appear in mapping
    // order.
    ElementNode header = root.getHeader();
    header.appendChild(meta);
    // Name and content are passed through as given, with no check for null or empty values.
    meta.setAttribute("name", metaTree.getName());
    meta.setAttribute("content", metaTree.getContent());
    return true;
  }

  /**
   * Does the work of converting the <code>MpelElement</code> into its MPEG-4
   * equivalent.
   */
  public final void doMapping() {
    String method = "StrMeta.doMapping() - ";
    if (TRACE) {
      log(1, 0, method + "entered convertElement=" +
          getConvertElement());
    }
    boolean success = false;
    //map the meta element
    success = mapMeta();
    if (TRACE) {
      log(1, 0, method + "exiting success=" +
          success);
    }
  } //$$method

  /**
   * Initializes the node with the <code>MpelBase</code> node to read from,
   * and connects us to the converter.
   *
   * @param converter
   *   Reference to the converter
   * @param node the element to map
   * @throws Exception if the element is not a meta element
   */
  public final void init(AlroFenConverter converter, ElementBase node) throws
      Exception {

    String method = "StrMeta.init() - ";
    super.init(converter, node);
    if (! (node instanceof MetaElement)) {
      if (TRACE) {
        log(1, 0,
            method + "element=" + node + " is not an instance of meta");
      }
      throw new Exception("");
    }
    metaTree = (MetaElement) node;
    if (TRACE) {
      log(1, 0, method + "treeMeta_=" + metaTree);
    }
  }

  public final String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("<meta>");
    String theInfo = super.toString();
    buf.append(theInfo);
    buf.append("</meta>");
    return buf.toString();
  }
}

package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *  <p> This class holds the mapping logic for converting XMT-O to MPEG-4.
 *  This class is a mediator between the converter and the abstract Xmto classes.</p>
 *
 */
public class XmtoSceneMapper extends BaseStrMapper
{

  /** Enables trace logging. */
  private static boolean TRACE = false;
  /**
   * Reference to the XMT-O tree node for processing.
   */
  private SceneRoot xmtoTree = null;

  /**
   * Builds the new mpeg-4<code>Scene</code>. This method appends the new scene to the root node.
   * @return true if successful, false otherwise.
   */
  private final boolean buildScene()
  {
    // Appends Body under the root after the header that buildObjectDescriptors already placed
    // there, so mapTree must keep that call order.
    NodeFactory factory = xmtoTree.getContext();
    ElementNode root = factory.getRoot();
    Hashtable nodeMap = xmtoTree.getNodeMap();
    ElementNode body = factory.createElement("Body");
    root.appendChild(body);
    ElementNode fakeChild;
    // The six par nodes go into Body in the order 4, 2, 1, 3, 5, 6, and each begins at time zero.
    // That append order becomes their document order.
    ElementNode trans = xmtoTree.getPar4();
    trans.setAttribute("begin", ValueFormatter.formatSeconds(0L));
    body.appendChild(trans);
    trans = xmtoTree.getPar2();
    // par2 is kept aside because the scene replacement below is nested inside it.
    fakeChild = trans;
    trans.setAttribute("begin", ValueFormatter.formatSeconds(0L));
    body.appendChild(trans);
    trans = xmtoTree.getPar1();
    trans.setAttribute("begin", ValueFormatter.formatSeconds(0L));
    body.appendChild(trans);
    trans = xmtoTree.getPar3();
    trans.setAttribute("begin", ValueFormatter.formatSeconds(0L));
    body.appendChild(trans);
    trans = xmtoTree.getPar5();
    trans.setAttribute("begin", ValueFormatter.formatSeconds(0L));
    body.appendChild(trans);
    trans = xmtoTree.getPar6();
    trans.setAttribute("begin", ValueFormatter.formatSeconds(0L));
    body.appendChild(trans);
    // This par under par2 holds Replace, Scene, OrderedGroup and children. Every group created
    // after it becomes a child of that children node.
    ElementNode parFake = factory.createElement("par");
    parFake.setAttribute("begin", ValueFormatter.formatSeconds(0L));
    fakeChild.appendChild(parFake);
    Node refSceneChild = parFake.appendChild(factory.createElement("Replace"));
    refSceneChild = refSceneChild.appendChild(factory.createElement("Scene"));
    Node sceneChild = refSceneChild.appendChild(factory.createElement("OrderedGroup"));
    sceneChild = sceneChild.appendChild(factory.createElement("children"));
    // Each DEF id is also put in nodeMap so later mappers can find the node by name. Hashtable
    // rejects a null id, and a repeated id replaces the earlier entry.
    ElementNode node = factory.createElement("OrderedGroup");
    String id = xmtoTree.getNodeName();
    node.setAttribute("DEF", id);
    nodeMap.put(id, node);
    sceneChild.appendChild(node);
    node.appendChild(factory.createElement("children"));
    // whichChoice -1 selects no choice, so the group inside this Switch is built but not rendered
    // while the value stays -1.
    node = factory.createElement("Switch");
    node.setAttribute("whichChoice", "-1");
    sceneChild.appendChild(node);
    refSceneChild = node.appendChild(factory.createElement("choice"));
    node = factory.createElement("OrderedGroup");
    id = xmtoTree.getSubNodeName();
    node.setAttribute("DEF", id);
    nodeMap.put(id, node);
    refSceneChild.appendChild(node);
    node.appendChild(factory.createElement("children"));
    node = factory.createElement("Switch");
    node.setAttribute("whichChoice", "-1");
    sceneChild.appendChild(node);
    refSceneChild = node.appendChild(factory.createElement("choice"));
    node = factory.createElement("OrderedGroup");
    id = xmtoTree.getSceneName();
    node.setAttribute("DEF", id);
    nodeMap.put(id, node);
    refSceneChild.appendChild(node);
    node.appendChild(factory.createElement("children"));
    node = factory.createElement("OrderedGroup");
    // The last three groups sit directly in the scene children, after the two Switch nodes, in the
    // order root, child, title.
    id = xmtoTree.getRootName();
    node.setAttribute("DEF", id);
    nodeMap.put(id, node);
    sceneChild.appendChild(node);
    node.appendChild(factory.createElement("children"));
    node = factory.createElement("OrderedGroup");
    id = xmtoTree.getChildName();
    node.setAttribute("DEF", id);
    nodeMap.put(id, node);
    sceneChild.appendChild(node);
    node.appendChild(factory.createElement("children"));
    node = factory.createElement("Group");
    id = xmtoTree.getTitle();
    node.setAttribute("DEF", id);
    nodeMap.put(id, node);
    sceneChild.appendChild(node);
    node.appendChild(factory.createElement("children"));
    // Nothing above reports failure, so this always returns true.
    return true;
  }

  /**
   * Builds the stream descriptors. This includes building descriptors for the BIFS,
   * initial object descriptor, and sub-initial object descriptor.
   * @return true if successful, false otherwise.
   *
   */
  private final boolean buildObjectDescriptors()
  {
    NodeFactory factory = xmtoTree.getContext();
    ElementNode root = factory.getRoot();
    Hashtable nodeMap = xmtoTree.getNodeMap();
    ElementNode node;
    Node parent;
    // The header goes under the root before Body, which buildScene appends later.
    ElementNode od = xmtoTree.getHeader();
    root.appendChild(od);
    //initial object descriptor
    ElementNode initialOd = factory.createElement("InitialObjectDescriptor");
    // IDs 0 and 1 are always used and ID 2 only when embedded media exists. Each one is registered
    // in nodeMap.
    String id = IdManager.getId(0);
    initialOd.setAttribute("objectDescriptorID", id);
    nodeMap.put(id, initialOd);
    od.appendChild(initialOd);
    ElementNode profile = factory.createElement("Profiles");
    profile.setAttribute("ODProfileLevelIndication", "Unspecified");
    profile.setAttribute("sceneProfileLevelIndication", "Unspecified");
    profile.setAttribute("audioProfileLevelIndication", "Unspecified");
    profile.setAttribute("visualProfileLevelIndication", "Unspecified");
    profile.setAttribute("includeInlineProfileLevelFlag", "false");
    initialOd.appendChild(profile);
    ElementNode esDescr = factory.createElement("esDescr");
    initialOd.appendChild(factory.createElement("Descr")).appendChild(esDescr);
    ElementNode esDescriptor = factory.createElement("ES_Descriptor");
    id = IdManager.getId(1);
    esDescriptor.setAttribute("ES_ID", id);
    nodeMap.put(id, esDescriptor);
    esDescr.appendChild(esDescriptor);
    parent = esDescriptor.appendChild(factory.createElement("decConfigDescr"));
    ElementNode dd = factory.createElement("DecoderConfigDescriptor");
    dd.setAttribute("objectTypeIndication", "Unspecified");
    dd.setAttribute("streamType", "SceneDescription");
    dd.setAttribute("bufferSizeDB", "auto");
    parent.appendChild(dd);
    parent = dd.appendChild(factory.createElement("decSpecificInfo"));
    // The BIFS config and command stream come from the scene tree. LayoutMapper and
    // TopLayoutMapper reach the command stream again through getCommandStream to set pixelMetric
    // and add a size.
    ElementNode info = xmtoTree.getBifsConfig();
    info.setAttribute("nodeIDbits", "auto");
    info.setAttribute("routeIDbits", "auto");
    parent.appendChild(info);
    node = xmtoTree.getCommandStream();
    // pixelMetric starts as true, and a layout element can overwrite it with false.
    node.setAttribute("pixelMetric", "true");
    info.appendChild(node);
    Node slWrapper = esDescriptor.appendChild(factory.createElement("slConfigDescr"));
    parent = factory.createElement("SLConfigDescriptor");
    slWrapper.appendChild(parent);
    node = factory.createElement("predefined");
    node.setAttribute("value", "2");
    parent.appendChild(node);
    //Now setup the remote stream support.
    if (hasEmbeddedMedia(xmtoTree))
    {
      // A second ES_Descriptor for the ObjectDescriptor stream is added only when some node is
      // named or references an object descriptor. It shares esDescr with the scene stream.
      esDescriptor = factory.createElement("ES_Descriptor");
      id = IdManager.getId(2);
      esDescriptor.setAttribute("ES_ID", id);
      nodeMap.put(id, esDescriptor);
      esDescr.appendChild(esDescriptor);
      parent = esDescriptor.appendChild(factory.createElement("decConfigDescr"));
      dd = factory.createElement("DecoderConfigDescriptor");
      dd.setAttribute("objectTypeIndication", "Unspecified");
      dd.setAttribute("streamType", "ObjectDescriptor");
      dd.setAttribute("bufferSizeDB", "auto");
      parent.appendChild(dd);
      slWrapper = esDescriptor.appendChild(factory.createElement("slConfigDescr"));
      parent = factory.createElement("SLConfigDescriptor");
      slWrapper.appendChild(parent);
      node = factory.createElement("predefined");
      node.setAttribute("value", "2");
      parent.appendChild(node);
    } //$$if
    return true;
  } //$$method

  /**
   * Descriptors are built before the scene so the header precedes Body under the root. A failed
   * step stops the remaining steps.
   */
  private final boolean mapTree() {
    boolean success = false;
    //build the object descriptor info
    success = buildObjectDescriptors();
    if (! success) {
      return success;
    }
    //build the composition scene
    success = buildScene();
    if (! success) {
      return success;
    }
    return true;
  }


  /** Introspects an inline media subtree to determine if it has any media.
   * @param parent The tree to introspect.
   * @return true if tree has an embedded stream that should be represented, false otherwise*/
  private final boolean hasEmbeddedMedia(TreeNode parent)
  {
    //check to see if a name is specified.
    if (parent instanceof NamedElement)
    {
      // Any node with a non-null, non-empty name counts as embedded media.
      String name = ( (NamedElement) parent).getName();
      if ( (name != null) && (! name.equals("")))
      {
        return true;
      }
    }
    //check our container to see if we have references to a file
    if (parent instanceof HasObjectDescriptor)
    {
      if ( ( (HasObjectDescriptor) parent).hasOD())
      {
        return true;
      }
    }
    //check our children
    Enumeration children = parent.getChildren().elements();
    while (children.hasMoreElements())
    {
      TreeNode node = (TreeNode) children.nextElement();
      if (hasEmbeddedMedia(node))
      {
        return true;
      }
    } //$$while
    return false;
  } //$$method

  /**
   * Does the work of converting the <code>MpelElement</code> into its MPEG-4 equivalent.
   */
  public final void doMapping()
  {
    String method = "StrXMTO.doMapping() - ";
    if (TRACE)
    {
      reportError(1, 0, method + "entered convertElement=" + getConvertElement());
    }
    boolean success = false;
    //start building the MPEG-4 tree.
    success = mapTree();
    if (TRACE)
    {
      reportError(1, 0, method + "exiting success=" + success);
    }
  } //$$method

  /**
   * Initializes the node with the <code>MpelBase</code> node to read from, and connects
   * us to the converter.
   * @param converter Reference to the converter
   * @param node the element to map
   * @throws Exception if the element is not an XMT-O element
   */
  public final void init(AlroFenConverter converter, ElementBase node) throws Exception
  {
    String method = "StrXMTO.init() - ";
    //setup callback to the converter.
    super.init(converter, node);
    if (! (node instanceof SceneRoot))
    {
      if (TRACE)
      {
        reportError(1, 0,
            method + "element=" + node + " is not an instance of XMTO");
      }
      // Thrown with an empty message, so the trace log above is the only detail given.
      throw new Exception("");
    }
    xmtoTree = (SceneRoot) node;
    if (TRACE)
    {
      reportError(1, 0, method + "treeXmto_ =" + xmtoTree);
    }
  } //$$method

  public final String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("<XMT-O>");
    String theInfo = super.toString();
    buf.append(theInfo);
    buf.append("</XMT-O>");
    return buf.toString();
  }


} //$$class

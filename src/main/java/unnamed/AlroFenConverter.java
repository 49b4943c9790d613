/*
 * Converts an XMT-O source document into an XMT-A target document. convert checks both documents
 * and their root tags, then builds a tree of ElementBase objects by looking up each source tag in
 * a static class table that the first constructor call fills. performPasses then runs validation,
 * two arrays of mapper passes, time scheduling, transition mapping, child attachment and the
 * optimizer, in that fixed order. The element tree root, the idMap, uidMap and nodeMap tables and
 * this converter are shared by every element and pass. Progress goes to registered
 * MessageListeners through fireMessage, and the result counter and cancel flag are updated and
 * checked between stages.
 */
package unnamed;

import java.text.Format;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.event.EventListenerList;

/**
 * This is the XMT-O to XMT-A conversion engine.
 * Element processing is performed in dedicated classes that are
 * looked up by element name.
 */

public class AlroFenConverter implements MpegConverter {

  /**
   * Static and false, so every debug-only message and stack trace in this class stays off unless
   * this value is changed; all instances share it.
   */
  private static boolean debug = false;

  /**
   * Set by convert and handed to every element through initialize and to the optimizer; it is null
   * until convert has stored the documents, so a createElement call before that gives elements a
   * null target.
   */
  private NodeFactory targetDocument;
  /**
   * The XMT-O document being read; createRootElement starts its recursive build from this
   * document's root.
   */
  private NodeFactory sourceDocument;

  /**
   * Root of the built element tree; every traversal and pass in performPasses starts here, so it
   * must hold a SceneRoot before performPasses runs.
   */
  private SceneRoot xmtaRoot;

  /**
   * Maps a source tag name to the class that converts it. It is static and filled once, so all
   * converters share the same table, and several tags map to one class, as par and seq do.
   */
  private static Hashtable elementClasses              = new Hashtable(89);
  /**
   * Static guard so that only the first constructor call in the JVM fills the table.
   */
  private static boolean   initialized                 = false;

  /**
   * idMap, uidMap and nodeMap are handed to every element in createElement and to every pass in
   * performPasses, so all of them read and write the same three tables during a conversion.
   */
  private Hashtable        idMap                       = new Hashtable(89);
  private Hashtable        uidMap                      = new Hashtable(89);
  private Hashtable        nodeMap                     = new Hashtable(89);

  /**
   * timeScheduler and transitionMapper are null until a run of performPasses first reaches their
   * steps; a cancel or failure before those steps leaves them unset.
   */
  private TimeGraphPlayer  timeScheduler               = null;
  private TransitionMapper transitionMapper            = null;

  /**
   * Holds MessageListener registrations as class and listener pairs, which fireMessage walks.
   */
  private EventListenerList listeners;
  /**
   * Loaded once when the class is initialized, using the default locale; keys "a", "b" and "d" are
   * used as MessageFormat patterns filled with document or tag names. If getBundle cannot find the
   * bundle it throws MissingResourceException and the class fails to initialize.
   */
  private static ResourceBundle bundle =
          ResourceBundle.getBundle("alrofen.resources.AlroFenRes",
          Locale.getDefault());

  private String        inputPath      = null;
  private String        outputPath     = "";
  private boolean       validating     = true;
  private int           indentLevel    = 1;
  private int           logLevel       = 1;
  private int           depthLimit     = 17;
  /**
   * Counts completed stages of one convert call. It is reset to 0, then raised once after the tree
   * is built and once after each later stage, so a full run ends at 19: 1 for the tree, 1 for
   * validation, 4 passes, 1 for the scheduler, 1 for the transition mapper, 9 passes, 1 for
   * attaching and 1 for the optimizer.
   */
  private int           result         = 0x0000;
  /**
   * Set by cancel and cleared at the start of convert; it is only read between stages, so a stage
   * that is already running always finishes.
   */
  private boolean       cancelled      = false;
  private boolean       pixelMetrics   = false;
  /**
   * The registry that convert links to this converter through setSink; setFlags may replace it,
   * and the replacement is linked at the next convert.
   */
  private FlagRegistry         flags          = new FlagRegistry();
  /**
   * Returned by getNamespaces and replaced by setHandler.
   */
  private ClientCapabilities         capabilities   = new ClientCapabilities();

  /**
   * Creates an instance of the conversion engine.
   * The element class table is filled on the first construction.
   */
  public AlroFenConverter() {
    // Created before the class table is filled because initializeClassLists may call fireMessage;
    // no listener can have been added at that point, so those debug messages reach nobody.
    listeners = new EventListenerList();
    // The static check skips the table work for every instance after the first.
    if (!initialized) {
      initializeClassLists();
    }
  }

  /**
   * Adds a message listener to the list that's notified each time a
   * converter event is processed.
   * @param    messageHandler         a  MessageListener
   * @see MessageListener
   */
  public final void onMessage( MessageListener messageHandler) {
    // fireMessage walks the list from its end, so listeners are called in reverse order of
    // registration, and a listener added twice is called twice per message; EventListenerList.add
    // ignores a null listener.
    listeners.add( MessageListener.class, messageHandler);
  }

  /** Requests that the running conversion stops after the current pass.
  */
  public final void cancel() {
    // Only sets the flag. convert and performPasses check it after each stage and return quietly,
    // leaving result at the number of stages finished. Because convert clears the flag on entry, a
    // cancel before convert has no effect.
    cancelled = true;
  }

  /**
   * Converts the input XMT-O document to an XMT-A document.
   * All of the conversion work will be performed by invoking this method.
   * @param         inDocument     the source document to convert
   * @param        outDocument    a XMT-A document used as the results
   *                                template
   * @exception Exception a message describing the exception
   */
  public final void convert( NodeFactory inDocument,
          NodeFactory outDocument)
          throws Exception {
    // Links the current option registry to this converter before any check, so the link is made
    // even when convert then throws.
    flags.setSink( this);
    if( debug) fireMessage( new LogEvent( this, 1, 0,
                "AlroFen.convert() - entered"));
    // Reset on every call so that the counter and the cancel flag describe only this run.
    result    = 0x0000;
    cancelled = false;
    // Called once per convert, before any element is built.
    IdManager.reset();
    String errorString1;
    String errorString2;
    // A null document, or a document without a root, ends the call before any document field is
    // changed, with an abort message and then an exception carrying the same text.
    if (inDocument == null || outDocument == null
            || inDocument.getRoot() == null
            || outDocument.getRoot() == null) {
      errorString1 = bundle.getString("a");
      // Chooses which document the message names. When the input and its root exist, the problem
      // lies with the output, giving "XMT-A"; otherwise it gives "XMT-O", even when both are
      // missing. For example, a valid input with a null output gives "XMT-A".
      errorString2 = (inDocument != null && inDocument.getRoot() != null ?
        "XMT-A" : "XMT-O");
      // Pattern "a" gets a single parameter, the document name chosen above.
      Format msgFormat = new java.text.MessageFormat(errorString1);
      Object[] params = new Object[] {errorString2};
      String fullMessage = msgFormat.format(params);
      fireMessage( new LogEvent( this, 4, 0, fullMessage));
      if (debug) fireMessage( new LogEvent( this, 1, 0,
                "AlroFen.convert() - exiting failure="+fullMessage));
      throw new Exception( fullMessage);
    }

    // Both documents are stored before the root-tag checks, and they must be stored before
    // createRootElement because createElement passes targetDocument to each element.
    this.targetDocument = outDocument;
    sourceDocument      = inDocument;
    // The match is exact and case-sensitive, so a root named "xmt-o" or a null tag fails; a null
    // tag is shown as an empty string in the message.
    String rootTag      = sourceDocument.getRoot().getTagName();
    if (rootTag == null || !rootTag.equals("XMT-O")) {
      errorString1 = bundle.getString("b");
      Format msgFormat = new java.text.MessageFormat(errorString1);
      Object[] params = new Object[] {"XMT-O", rootTag != null ?
        rootTag : ""};
      String fullMessage = msgFormat.format(params);
      fireMessage( new LogEvent( this, 4, 0, fullMessage));
      if (debug) fireMessage( new LogEvent( this, 1, 0,
                "AlroFen.convert() - exiting failure="+fullMessage));
      throw new Exception( fullMessage);
    }
    // The same check applied to the template, expecting "XMT-A"; pattern "b" gets the expected tag
    // first and the found tag second.
    rootTag  = targetDocument.getRoot().getTagName();
    if (rootTag == null || !rootTag.equals("XMT-A")) {
      errorString1 = bundle.getString("b");
      Format msgFormat = new java.text.MessageFormat(errorString1);
      Object[] params = new Object[] {"XMT-A", rootTag != null ?
        rootTag : ""};
      String fullMessage = msgFormat.format(params);
      fireMessage( new LogEvent( this, 4, 0, fullMessage));
      if (debug) fireMessage( new LogEvent( this, 1, 0,
                "AlroFen.convert() - exiting failure="+fullMessage));
      throw new Exception( fullMessage);
    }

    long start   = System.currentTimeMillis();
    // Builds the whole element tree recursively and throws if the root does not become a
    // SceneRoot, so result stays 0 on that path.
    createRootElement();
    long end     = System.currentTimeMillis();
    if( debug) fireMessage( new LogEvent( this, 1, 0,
                "AlroFen.convert() - time to generate Convert Tree took="+
                TimeFormat.formatElapsed(end, start)));
    // A cancel during tree building returns with result still 0, because the increment comes after
    // this check.
    if( cancelled) {
      if( debug) fireMessage( new LogEvent( this, 1, 0,
                "AlroFen.convert() - exiting"));
      return;
    }
    // result becomes 1: the tree is built.
    result++;

    performPasses();
    if( debug) fireMessage( new LogEvent( this, 1, 0,
                "AlroFen.convert() - exiting"));
  }

  /**
   * Creates an ElementBase of the class that maps this
   * element type.  A local lookup table maps the requested
   * element type to its element class.
   * @param elem    the XML element type to convert
   * @return the element that corresponds to the given XML element type,
   *         or null if it could not be created.
   */
  public final ElementBase createElement( ElementNode elem) {
    // A null elem throws NullPointerException here. The tag name is the only key into the class
    // table, so the lookup is exact and case-sensitive.
    String name      = elem.getTagName();
    Class  treeClass = (Class) elementClasses.get( name);

    if (treeClass == null) {
      // Pattern "d", with the tag as its only parameter, is used for all three failure paths in
      // this method, so a listener cannot tell an unknown tag from a failed instantiation by the
      // text alone.
      String errorString1 = bundle.getString("d");
      Format msgFormat = new java.text.MessageFormat(errorString1);
      Object[] params = new Object[] {name};
      String fullMessage = msgFormat.format(params);
      fireMessage( new LogEvent( this, 2, 0, fullMessage));
      return null;
    }

    // This local shadows the stage-counter field, so nothing in createElement changes what
    // getResult returns.
    ElementBase result = null;
    try {
      // Needs an accessible no-argument constructor. Any failure, including a class that is not an
      // ElementBase, is reported with the same warning as an unknown tag and gives null.
      result = (ElementBase) treeClass.newInstance();
      if( result != null) {
          // The element receives the shared maps, the target document and this converter before
          // its children are created, so every child is added to a parent that is already
          // initialized.
          result.initialize( elem, idMap, uidMap, nodeMap, targetDocument,
                  this);
      } else {
          String errorString1 = bundle.getString("d");
          Format msgFormat = new java.text.MessageFormat(errorString1);
          Object[] params = new Object[] {name};
          String fullMessage = msgFormat.format(params);
          fireMessage( new LogEvent( this, 2, 0, fullMessage));
          return null;
      }
    } catch (Exception e) {
      String errorString1 = bundle.getString("d");
      Format msgFormat = new java.text.MessageFormat(errorString1);
      Object[] params = new Object[] {name};
      String fullMessage = msgFormat.format(params);
      fireMessage( new LogEvent( this, 2, 0,
                fullMessage));
      if (debug) {
      fireMessage(new LogEvent(this, 1, 0,
                  "AlroFen.createElement() - exception="+e));
      fireMessage( new LogEvent( this, 1, 0,
                "AlroFen.createElement() - exiting failure="+fullMessage));
      // The stack trace is printed only when debug is true.
      e.printStackTrace();
      }
      return null;
    }

    // Only ElementNode children are converted; other node kinds are skipped. Children are added
    // in source order, and recursion depth follows the nesting of the source document.
    if (result.allowsChildren()) {
      ChildList childList = elem.getChildNodes();
      if (childList != null) {
        int size = childList.getLength();
        for (int ix = 0; ix < size; ix++) {
          Node node = childList.item(ix);
          if (node instanceof ElementNode) {
            ElementBase newChild = createElement((ElementNode) node);
            // A null child is dropped here, so an unknown tag removes its whole subtree while its
            // siblings are still converted.
            if (newChild != null)
              result.addChild(newChild);
          }
        }
      }
    }

    return result;
  }

  /**
   * Creates the root XMT-A tree element of the correct class.
   * @exception Exception   any conversion problem
   */
  private final void createRootElement() throws Exception {
    // This single call builds the entire tree, because createElement recurses through all element
    // children of the source root.
    ElementBase result = createElement(sourceDocument.getRoot());

    // The root must build as a SceneRoot instance. A null result from an unknown or failing root tag gets
    // the same wrong-root message as a bad tag name and aborts the conversion.
    if (result != null && result instanceof SceneRoot) {
      xmtaRoot = (SceneRoot) result;
    } else {
      String errorString1 = bundle.getString("b");
      Format msgFormat = new java.text.MessageFormat(errorString1);
      // The tag is read again for the message; a null tag shows as an empty string.
      String tag = sourceDocument.getRoot().getTagName();
      Object[] params = new Object[] {"XMT-O", tag != null ? tag : ""};
      String fullMessage = msgFormat.format(params);
      fireMessage( new LogEvent( this, 4, 0, fullMessage));
      if (debug) fireMessage( new LogEvent( this, 1, 0,
                "AlroFen.convert() - exiting failure="+fullMessage));
      // convert lets this exception propagate, so the run ends with result at 0.
      throw new Exception(fullMessage);
    }
  }

  /**
   * Attaches children, descending only while the element
   * reports that its children were attached.
   * @param        rootElem        the starting tree node.
   */
  private final void insertElements(ElementBase rootElem) {
    // Pre-order: the element attaches its own children first, and a false return skips its whole
    // subtree, so descendants of an element that did not attach are never asked.
    if (!rootElem.attachChildren())
      return;

    Enumeration kids = rootElem.getChildren().elements();
    while( kids.hasMoreElements()) {
      ElementBase elem = (ElementBase) kids.nextElement();
      insertElements( elem);
    }
  }

  /**
   * Attaches deferred children, children first.
   * @param rootElem  the starting tree node.
   */
  private final void walkElements(ElementBase rootElem) {
    // Post-order: all children are handled before their parent, and every element is reached
    // because the recursion runs before the parent's own call. For a root R with child C and
    // grandchild G, the order is G, then C, then R.
    Enumeration kids = rootElem.getChildren().elements();
    while (kids.hasMoreElements()) {
      ElementBase elem = (ElementBase) kids.nextElement();
      walkElements(elem);
    }
    if (!rootElem.attachDeferredChildren())
      return;
  }

  /**
   * Validates the tree, descending only into valid elements.
   * @param rootElem   the starting tree node.
   */
  private final void validateSyntax(ElementBase rootElem) {
    // Pre-order, like insertElements: an element that fails validate leaves its subtree unchecked,
    // while its siblings are still checked.
    if (!rootElem.validate())
      return;

    Enumeration kids = rootElem.getChildren().elements();
    while( kids.hasMoreElements()) {
      ElementBase elem = (ElementBase) kids.nextElement();
      validateSyntax( elem);
    }
  }

  /**
   * Sends a message to all registered listeners, by message kind.
   * @see MessageListener
   * @param m  a LogEvent
   */
  public final void fireMessage( LogEvent m) {
    // This local shadows the field. getListenerList returns class and listener pairs, so even
    // slots hold classes and odd slots hold listeners; walking from length-2 down by 2 visits the
    // newest first. With two listeners the length is 4, so the loop visits indices 2 and 0.
    Object[] listeners = this.listeners.getListenerList();

    for( int i=listeners.length-2; i >= 0; i-=2) {
      // Only MessageListener entries are handled; any other class in the list is skipped.
      if( MessageListener.class == listeners[i]) {
        // Kinds 0, 1, 3 and 4 go to their own callbacks, while 2 and every other value reach
        // onWarning. With no listeners the loop body never runs and the message is dropped.
        switch( m.getType()) {
          case 0:
            ((MessageListener)listeners[i+1]).onStarted( m); break;
          case 1:
            ((MessageListener)listeners[i+1]).onProgress( m); break;
          case 3:
            ((MessageListener)listeners[i+1]).onFinished( m); break;
          case 4:
                  ((MessageListener)listeners[i+1]).onAborted( m); break;
          default:
                  ((MessageListener)listeners[i+1]).onWarning( m); break;
        }
      }
    }
  }

  /**
   * Returns the conversion option settings.
   * @return  the conversion options.
   * @see FlagRegistry
   */
  public final FlagRegistry getOptions() { return flags;}

  /**
   * Returns the log level.
   * @return   an int
   */
  public final int getLogLevel() { return logLevel;    }

  /**
   * Returns the execution result.
   * This value is incremented by one for each
   * completed pass.
   * @return an int
   */
  public final int  getResult() { return result;      }

  /**
   * Returns the namespace registry.
   * @return the namespace registry.
   * @see ClientCapabilities
   */
  public final ClientCapabilities getNamespaces() {
    return capabilities;
  }

  /**
   * Returns the engine's time container scheduler.
   * It is created while the passes are performed.
   * @return a  TimeGraphPlayer
   * @see TimeGraphPlayer
   */
  public final TimeGraphPlayer getTimingModel()    { return timeScheduler;}

  /**
   * Returns the transition mapper created during the passes.
   * @return a TransitionMapper
   * @see TransitionMapper
   */
  public final TransitionMapper getTransitionMapper() {return transitionMapper;}

  /**
   * Indicates whether the source document is validated.
   * @return a boolean
   */
  public final boolean isValidating() { return validating;    }

  /**
   * Returns the target, or output, document.
   * @return a NodeFactory
   */
  public final NodeFactory getTargetDocument() {
    return targetDocument;
  }

  /**
   * Returns the input path.
   * @return   the input path
   */
  public final String getLastErrorText() { return inputPath;     }
  /**
   * Returns the directory of the input document as a whole path, ending with a separator, or ""
   * when there is no input path. Relative media paths of the source are taken from there, so the
   * XMT-A's StreamSource URLs hold whole paths wherever the XMT-A is written.
   * @return the directory of the input path
   */
  public final String getRootPath() {
    // For example, an inputPath of "scenes/intro.xmt" resolved from a working directory "/work"
    // gives the parent "/work/scenes" and returns "/work/scenes/" with the platform separator.
    // getParent is null for a path with no parent, such as a file system root, which also gives
    // "".
    String parent = inputPath == null ? null : new java.io.File(inputPath).getAbsoluteFile().getParent();
    return parent == null ? "" : parent + java.io.File.separator;
  }

  /**
   * Sets whether the layout gives its sizes in pixels.
   * @param pixelMetrics a boolean
   */
  public final void setPixelMetrics( boolean pixelMetrics) {
    this.pixelMetrics = pixelMetrics;
  }

  /**
   * Returns the path stored by setOutputPath; the field starts non-null and the setter ignores
   * null, so this never returns null.
   */
  public final String getOutputFormat() { return outputPath;    }

  /**
   * Initializes the lookup table that maps element names
   * to the classes that handle them.
   * This method is called only once, from the first constructor call.
   */
  private final void initializeClassLists() {
    // Keeps a repeated call from filling the shared table again.
    if (initialized)
      return;

    // Set before filling, so lookups that fail are never retried, and their tags stay unknown for
    // as long as the class stays loaded.
    initialized = true;
    String    name;
    Class     treeClass;

    // name is set before each forName call so that the debug message in the catch names the tag
    // whose class failed to load.
    name = "";
    // Each tag has its own try, so one failing lookup drops only that tag, and createElement later
    // reports that tag as unknown.
    try {
      name = "a";
      treeClass = Class.forName("unnamed.AnchorElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      // "animate" and "set" map to the same class.
      name = "animate";
      treeClass = Class.forName("unnamed.AnimateAttributeNameElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "animateColor";
      treeClass = Class.forName("s3");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "animateMotion";
      treeClass = Class.forName("s4");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      // "audio" and "video" map to the same class.
      name = "audio";
      treeClass = Class.forName("unnamed.StreamElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "backdrop";
      treeClass = Class.forName("unnamed.BackdropElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "body";
      treeClass = Class.forName("unnamed.BodyElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "chromakey";
      treeClass = Class.forName("unnamed.ChromakeyElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "circle";
      treeClass = Class.forName("unnamed.CircleElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "curve";
      treeClass = Class.forName("unnamed.PolylineElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "customAttributes";
      treeClass = Class.forName("tu");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "customTest";
      treeClass = Class.forName("unnamed.ValidatingElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "defs";
      treeClass = Class.forName("unnamed.ContainerRefElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "delay";
      treeClass = Class.forName("ty");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "fontStyle";
      treeClass = Class.forName("unnamed.FontStyleElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "group";
      treeClass = Class.forName("t1");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "head";
      treeClass = Class.forName("unnamed.DefaultElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "hotspots";
      treeClass = Class.forName("t7");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "img";
      treeClass = Class.forName("unnamed.ImageTree");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "layout";
      treeClass = Class.forName("unnamed.LayoutElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "lines";
      treeClass = Class.forName("unnamed.IndexedGeometry");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "material";
      treeClass = Class.forName("unnamed.Material2DElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "meta";
      treeClass = Class.forName("unnamed.MetaElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "outline";
      treeClass = Class.forName("unnamed.OutlineElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      // "par" and "seq" map to the same class.
      name = "par";
      treeClass = Class.forName("unnamed.TimeContainerElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "param";
      treeClass = Class.forName("unnamed.ParamElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "points";
      treeClass = Class.forName("unnamed.ColorCoordinate");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "polygons";
      treeClass = Class.forName("unnamed.IndexedFaceSet");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "rectangle";
      treeClass = Class.forName("unnamed.Rectangle2D");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "region";
      treeClass = Class.forName("unnamed.RegionElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "seq";
      treeClass = Class.forName("unnamed.TimeContainerElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "set";
      treeClass = Class.forName("unnamed.AnimateAttributeNameElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "string";
      treeClass = Class.forName("unnamed.StringElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "switch";
      treeClass = Class.forName("uw");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "texture";
      treeClass = Class.forName("unnamed.TextureElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "topLayout";
      treeClass = Class.forName("unnamed.RectangleElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "transformation";
      treeClass = Class.forName("unnamed.TransformElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "transition";
      treeClass = Class.forName("u3");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "transitionFilter";
      treeClass = Class.forName("u5");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "use";
      treeClass = Class.forName("unnamed.UseElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "video";
      treeClass = Class.forName("unnamed.StreamElement");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      // This entry makes the source root convertible; without it createRootElement gets null and
      // convert fails with the wrong-root message.
      name = "XMT-O";
      treeClass = Class.forName("unnamed.SceneRoot");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }
    try {
      name = "xmtaMedia";
      treeClass = Class.forName("va");
      if (treeClass != null)
        elementClasses.put(name, treeClass);
    }
    catch (Exception e) {
      if (debug) {
        fireMessage(new LogEvent(this, 1, 0,
                "AlroFen.initializeClassLists() - Unable to create classes for "+
                name+" exception="+e));
      }
    }

    // Dumps the final table in debug mode; Hashtable enumeration order does not follow insertion
    // order.
    if( debug) {
      Enumeration keys = elementClasses.keys();
      while( keys.hasMoreElements()) {
        name = (String)keys.nextElement();
        treeClass = (Class) elementClasses.get(name);
        fireMessage( new LogEvent( this, 1, 0,
                "AlroFen.initializeClassLists() - Created elementName="+
                name+" treeClass="+treeClass));
      }
    }
  }

  /**
   * Processes the tree of XMT-A elements as a pipeline of passes,
   * stopping early when the conversion is cancelled.
   */
  private final void performPasses() {
    if( debug) {
      fireMessage( new LogEvent( this, 1, 0,
              "AlroFen.performPasses() - entered"));
      fireMessage( new LogEvent( this, 1, 0,
              "AlroFen.performPasses() - begin doValidateSyntax"));
    }
    long start   = System.currentTimeMillis();
    // Validation runs on the element tree before any mapper pass, and result becomes 2 after it.
    validateSyntax(xmtaRoot);
    long end     = System.currentTimeMillis();
    if( debug) fireMessage( new LogEvent( this, 1, 0,
              "AlroFen.performPasses() - ended doValidateSyntax elapsed time="+
              TimeFormat.formatElapsed(end, start)));
    result++;
    // The cancel check comes after the increment, so after a cancel result still counts the stage
    // that just finished.
    if( cancelled) return;

    // The four passes are built together with the same shared maps and root, and each map() runs
    // in array order, raising result from 3 to 6.
    AnimationMapper []      passes        = {
      new CustomTestMapper(this, idMap, nodeMap, xmtaRoot),
      new PruneSystemClassLists(this, idMap, nodeMap, xmtaRoot),
      new PruneCustomClassLists(this,idMap, nodeMap, xmtaRoot),
      new StructureMapperClassLists(this, idMap, nodeMap, xmtaRoot)
    };

    for (int ix = 0; ix < passes.length; ix++) {
      if( debug) fireMessage( new LogEvent( this, 1, 0,
              "AlroFen.performPasses() - begin "+
              passes[ix].getClass().getName()));
      start   = System.currentTimeMillis();
      passes[ix].map();
      end     = System.currentTimeMillis();
      if( debug) fireMessage( new LogEvent( this, 1, 0,
              "AlroFen.performPasses() - ended "+
              passes[ix].getClass().getName()+" elapsed time="+
              TimeFormat.formatElapsed(end, start)));
      result++;
      if( cancelled) return;
    }
    // Reached only when all four passes finished without a cancel.
    this.flags.checkMissingFlags();

    // schedule all time-containers.
    if( debug) fireMessage( new LogEvent( this, 1, 0,
              "AlroFen.performPasses() - begin timeScheduler"));
    start   = System.currentTimeMillis();
    // Only the constructor is called and timed here; the object is then what getTimingModel
    // returns.
    timeScheduler  = new TimeGraphPlayer( this, idMap, nodeMap, xmtaRoot);
    end     = System.currentTimeMillis();
    if( debug) fireMessage( new LogEvent( this, 1, 0,
              "AlroFen.performPasses() - ended timeScheduler elapsed "+
              "time="+TimeFormat.formatElapsed(end, start)));

    // perform XMT-O to XMT-A transition mapping
    if( debug) fireMessage( new LogEvent( this, 1, 0,
              "AlroFen.performPasses() - begin transitionMapper"));
    // result becomes 7 for the scheduler step, and the check that follows lets a cancel stop the
    // run before the transition mapper is built.
    result++;
    if( cancelled) return;

    start   = System.currentTimeMillis();
    // As with the scheduler, only the constructor is called here; result becomes 8 below.
    transitionMapper = new TransitionMapper( this, idMap, nodeMap, xmtaRoot);
    end     = System.currentTimeMillis();
    if( debug) fireMessage( new LogEvent( this, 1, 0,
              "AlroFen.performPasses() - ended transitionMapper "+
              "elapsed time="+TimeFormat.formatElapsed(end, start)));
    result++;
    if( cancelled) return;

    // Nine passes run in array order, raising result from 9 to 17; the trailing comma in the
    // initializer is legal Java and adds no element.
    AnimationMapper[]  finalPasses = {
      new StructureMapper(this, idMap, nodeMap, xmtaRoot),
      new GroupMapper(this, idMap, nodeMap, xmtaRoot),
      new MediaMapper(this, idMap, nodeMap, xmtaRoot),
      new XmediaChildrenMapper(this, idMap, nodeMap, xmtaRoot),
      new XmtaMediaMapper(this, idMap, nodeMap, xmtaRoot),
      new AugmentationMapper(this, idMap, nodeMap, xmtaRoot),
      new UseMapper(this, idMap, nodeMap, xmtaRoot),
      new AnimationPassMapper(this, idMap, nodeMap, xmtaRoot),
      new TimeContainerMapper(this, idMap, nodeMap, xmtaRoot),
    };

    for (int ix = 0; ix < finalPasses.length; ix++) {
      if( debug) fireMessage( new LogEvent( this, 1, 0,
              "AlroFen.performPasses() - begin "+
              finalPasses[ix].getClass().getName()));
      start   = System.currentTimeMillis();
      finalPasses[ix].map();
      end     = System.currentTimeMillis();
      if( debug) fireMessage( new LogEvent( this, 1, 0,
              "AlroFen.performPasses() - ended "+
              finalPasses[ix].getClass().getName()+" elapsed time="+
              TimeFormat.formatElapsed(end, start)));
      result++;
      if( cancelled) return;
    }

    if( debug) fireMessage( new LogEvent( this, 1, 0,
              "AlroFen.performPasses() - begin doInsertIntoXmtaTree"));
    start   = System.currentTimeMillis();
    // Attaching runs after every mapper pass: first regular children top-down, then deferred
    // children bottom-up across the whole tree. result becomes 18 once both are done.
    insertElements( xmtaRoot);
    walkElements( xmtaRoot);
    end     = System.currentTimeMillis();
    if( debug) fireMessage( new LogEvent( this, 1, 0,
              "AlroFen.performPasses() - ended doInsertIntoXmtaTree "+
              "elapsed time="+TimeFormat.formatElapsed(end, start)));

    if( debug) fireMessage( new LogEvent( this, 1, 0,
              "AlroFen.performPasses() - begin XmtaOptimizer"));
    result++;
    if( cancelled) return;

    start   = System.currentTimeMillis();
    // The optimizer works on the target document rather than on the element tree, using the order
    // from OptimizerOrder; result becomes 19 after it.
    new Optimizer().
            doOptimizations( this, getTargetDocument(),
            OptimizerOrder.getOrder());
    end     = System.currentTimeMillis();
    if( debug) fireMessage( new LogEvent( this, 1, 0,
              "AlroFen.performPasses() - ended XmtaOptimizer "+
              "elapsed time="+TimeFormat.formatElapsed(end, start)));
    if( debug) fireMessage( new LogEvent( this, 1, 0,
              "AlroFen.performPasses() - exiting"));
    result++;
    if( cancelled) return;
  }

  /**
   * Sets the converter's conversion settings.
   * @param        flags         the updated conversion flags
   * @see FlagRegistry
   */
  public final void setFlags( FlagRegistry flags) {
    // The new registry is linked to this converter by setSink at the next convert, not here.
    this.flags = flags;
  }

  /**
   * Sets the indent level.
   * @param   indentLevel     an int
   */
  public final void setIndentLevel( int indentLevel) {
    this.indentLevel = indentLevel;
  }

  /**
   * Sets the log level.
   * @param        logLevel an int
   */
  public final void setLogLevel( int logLevel) {
    this.logLevel = logLevel;
  }

  /**
   * Sets the namespace registry.
   * @param        capabilities        the namespace registry
   * @see ClientCapabilities
   */
  public final void setHandler( ClientCapabilities capabilities) {
    this.capabilities = capabilities;
  }

  /**
   * Sets whether the source document is validated.
   * @param        validating      a boolean
   */
  public final void setValidating( boolean validating) {
    this.validating = validating;
  }

  /**
   * Sets the path to the input document.
   * @param   inputPath a file name
   */
  public final void setInputPath( String inputPath) {
    // Read by getRootPath and returned by getLastErrorText.
    this.inputPath = inputPath;
  }

  /**
   * Sets the path to the output document; null is ignored.
   * @param        outputPath the name of the output file
   */
  public final void setOutputPath( String outputPath) {
    // A null argument keeps the previous path.
    if( outputPath != null)
      this.outputPath  = outputPath;
  }
}

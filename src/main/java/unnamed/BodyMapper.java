package unnamed;

import java.text.Format;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * <p>
 * This class holds the mapping logic for the body element. This
 * class is a mediator between the converter and the abstract tree classes.
 */
public class BodyMapper extends BaseStrMapper {

  /** Enables trace logging. */
  private static boolean TRACE = false;

  /**
   * Reference to the body tree node for processing.
   */
  private BodyElement bodyTree = null;

  /**
   * Localized messages.
   */
  private static ResourceBundle messages = ResourceBundle
      .getBundle("alrofen.resources.AlroFenRes", Locale.getDefault());

  /**
   * Maps the body element to the duration meta element.
   * @return true if successful, false otherwise.
   */
  public final boolean addDurationMeta() {
    //find the scene associated with this BodyElement.
    TreeNode mpelNode = bodyTree.getParent();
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
      bodyTree.detach();
      return false;
    }
    //log timing infor for debugging
    if (TRACE) {
      DebugHelper.logTiming(getConvertElement(), "StrBody.doTimingMapping()", TRACE);
    }
    //create the duration
    String theDuration = "0.0";
    ElementNode meta = bodyTree.getContext().createElement("meta");
    ElementNode header = root.getHeader();
    // The meta is attached before the duration is known, and every path below sets its content.
    header.appendChild(meta);
    meta.setAttribute("name", "duration");
    TimingValue duration = determineDuration();
    double value = 0;
    // Type 1 holds milliseconds. For example, 2500 becomes "2.5" and 3000 becomes "3.0", while
    // zero or negative values give "0.0".
    switch (duration.getType()) {
      case 1:
        value = duration.getMillis();
        //convert milliseconds to seconds
        if (value > 0) {
          value = value / 1000;
        }
        else {
          value = 0;
        }
        theDuration = String.valueOf(value);
        break;
      default:
        theDuration = "0.0";
    }
    meta.setAttribute("content", theDuration);
    return true;
  } //$$method

  /**
   * Determines the duration of the body element from its intervals in the
   * time graph.
   * @return the duration, or an indefinite value if any interval is unresolved.
   */
  private final TimingValue determineDuration() {
    String method = "StrBody.determineDuration() - ";
    if (TRACE) {
      log(1, 0, method + "entered");
    }
    // Starts as indefinite (type 9), so a body with no life cycles returns indefinite.
    TimingValue bodyDuration = new TimingValue(9);
    TimeGraphPlayer timegraph = getConvertElement().getOutput().getTimingModel();
    Vector intervals;
    intervals = timegraph.getLifeCycles(getConvertElement().getUid());
    if (TRACE) {
      DebugHelper.logTiming(getConvertElement(), "StrBody.determineDuration()", TRACE);
    }
    Enumeration lifeCycles = intervals.elements();
    while (lifeCycles.hasMoreElements()) {
      LifeCycle lifecycle = (LifeCycle) lifeCycles.nextElement();
      // Within a life cycle the last interval's duration is kept, and durations are not summed.
      if (lifecycle.getActiveIntervals().size() > 0) {
        Enumeration activeIntervals = lifecycle.getActiveIntervals().elements();
        while (activeIntervals.hasMoreElements()) {
          ActiveInterval interval = (ActiveInterval) activeIntervals.nextElement();
          bodyDuration = interval.getActiveDuration();
          // One null or indefinite interval makes the whole body indefinite at once.
          if (bodyDuration == null ||
              bodyDuration.getType() == 9) {
            if (TRACE) {
              log(1, 0, method + "exiting duration=indefinite");
            }
            return new TimingValue(9);
          }
        } //$$while
      }
      else {
        // A life cycle with no intervals falls back to the single active interval for this uid. If
        // there is none, the result is indefinite.
        EventInterval interval = timegraph.getActiveInterval(getConvertElement().getUid());
        if (interval == null) {
          if (TRACE) {
            log(1, 0, method + "exiting duration=indefinite");
          }
          return new TimingValue(9);
        }
        bodyDuration = interval.getDuration();
        if (bodyDuration == null ||
            bodyDuration.getType() == 9) {
          if (TRACE) {
            log(1, 0, method + "exiting duration=indefinite");
          }
          return new TimingValue(9);
        }
      }
    } //$$while
    if (TRACE) {
      log(1, 0, method + "exiting duration=" +
          bodyDuration.toString());
    }
    // The result is the duration seen last across all life cycles.
    return bodyDuration;
  } //$$method

  /**
   * Does the work of converting the <code>MpelElement</code> into its MPEG-4
   * equivalent.
   */
  public final void doMapping() {
    String method = "StrBody.doMapping() - ";
    if (TRACE) {
      log(1, 0, method + "entered convertElement=" +
          getConvertElement());
    }
    boolean success = false;
    success = addDurationMeta();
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
   * @throws Exception if the element is not a body element
   */
  public final void init(AlroFenConverter converter, ElementBase node) throws
      Exception {

    String method = "StrBody.init() - ";
    super.init(converter, node);
    if (! (node instanceof BodyElement)) {
      if (TRACE) {
        log(1, 0,
            method + "element=" + node + " is not an instance of body");
      }
      throw new Exception("");
    }
    bodyTree = (BodyElement) node;
    if (TRACE) {
      log(1, 0, method + "treeBody_=" + bodyTree);
    }
  } //$$method

  public final String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("<body>");
    String theInfo = super.toString();
    buf.append(theInfo);
    buf.append("</body>");
    return buf.toString();
  }
}

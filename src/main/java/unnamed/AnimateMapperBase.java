package unnamed;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Maps an animation element (animate, or set, which holds one value). Its target is the element its targetElement names, or its parent;
 * the attribute getName names is the target's field to animate. For each active interval of the
 * animation a par at its begin inserts a TimeSensor and an interpolator with the keys and values
 * AnimationInterpolation computes, and routes the sensor to the interpolator and the interpolator
 * to the field of the target's node. A set of a field that no interpolator takes (an integer or a
 * boolean) replaces the field's value at its begin instead.
 */
public abstract class AnimateMapperBase extends AbstractMapper {

    private static ResourceBundle messages =
	ResourceBundle.getBundle("alrofen.resources.AnimationBaseElementRes", Locale.getDefault());

    private static ResourceBundle elementMessages =
	ResourceBundle.getBundle("alrofen.resources.AnimationElementRes", Locale.getDefault());

    // the interpolator for an attribute of type 2 (colour), 3 (float), 4 (two numbers) and 10 (a
    // list of points); BIFS has none for the others
    private static final String[] interpolators =
	{"ColorInterpolator", "ScalarInterpolator", "PositionInterpolator2D", null, null, null, null, null,
	 "CoordinateInterpolator2D"};

    /**
     * The name of the target's attribute that is animated.
     */
    public abstract String getName();

    public void doMapping() {
	ElementBase element = getConvertElement();
	ElementNode node = element.getNode();
	String targetId = node.getAttribute("targetElement");
	ElementBase target;
	if (targetId == null || targetId.equals("")) {
	    target = (ElementBase) element.getParent();
	} else {
	    target = (ElementBase) element.getIdMap().get(targetId);
	    if (target == null) {
		reportError(2, 0, MessageFormat.format(messages.getString("c"),
		    new Object[] {node.getNodeName(), "targetElement", targetId}), node);
		return;
	    }
	}
	String field = target instanceof AttributeSpec ? ((AttributeSpec) target).getEventType(getName()) : null;
	// a transformation without a visibility of its own has no Switch whose whichChoice a set could reach
	if (field == null || getName().equals("visibility") && target instanceof TransformElement
		&& ((TransformElement) target).getVisibility() == null) {
	    reportError(2, 0, MessageFormat.format(messages.getString("d"),
		new Object[] {node.getNodeName(), target.getNode().getNodeName()}), node);
	    return;
	}
	TimeGraphPlayer timing = element.getOutput().getTimingModel();
	// an untimed target (a transformation, a material, an outline) takes the references of the
	// nearest timed element it belongs to
	ElementBase timed = target;
	while (!(timed instanceof AnimationElement) && timed.getParent() != null)
	    timed = (ElementBase) timed.getParent();
	ElasReference targetRef = firstReference(timing.getLifeCycles(timed.getUid()));
	if (targetRef == null)
	    return;
	String targetNode = ((AttributeSpec) target).getNameFor(getName(), targetRef);
	// a set holds its to value for its whole duration
	boolean set = node.getNodeName().equals("set");
	int type = ((AttributeSpec) target).getAttributeType(getName()) - 2;
	String interpolatorType = type < 0 || type >= interpolators.length ? null : interpolators[type];
	if (interpolatorType == null && !set) {
	    reportError(2, 0, MessageFormat.format(elementMessages.getString("b"),
		new Object[] {node.getNodeName(), getName()}), node);
	    return;
	}
	// an empty to is reported by the element; it replaces nothing, as it gives no interpolator
	String to = format(target, node.getAttribute("to"));
	if (interpolatorType == null && (to == null || to.trim().equals("")))
	    return;

	AnimationInterpolation interpolation = null;
	Vector[] keyValues = null;
	if (interpolatorType != null) {
	    try {
		String repeatCount = node.getAttribute("repeatCount");
		interpolation = new PointInterpolation(null, set ? null : parseValue(format(target, node.getAttribute("from"))),
		    set ? null : parseValue(format(target, node.getAttribute("to"))),
		    set ? null : parseValue(format(target, node.getAttribute("by"))),
		    parseValues(target, node.getAttribute(set ? "to" : "values")), attribute(node, "calcMode"),
		    attribute(node, "accumulate"), attribute(node, "additive"),
		    parseKeys(node.getAttribute("keyTimes")), parseKeys(node.getAttribute("keySplines")), null,
		    time(node, "dur"), time(node, "repeatDur"),
		    repeatCount == null || repeatCount.equals("") || repeatCount.equals("indefinite")
			? null : Float.valueOf(repeatCount), false);
	    } catch (IllegalArgumentException e) {
		reportError(2, 0, e.getMessage(), node);
		return;
	    }
	    Object[] values = interpolation.getKeyValues();
	    if (values == null || values.length == 0)
		return;
	    keyValues = new Vector[values.length];
	    for (int i = 0; i < values.length; i++)
		keyValues[i] = (Vector) values[i];
	}

	NodeFactory factory = element.getContext();
	String groupName = sceneRoot(element).getChildName();
	Enumeration l = timing.getLifeCycles(element.getUid()).elements();
	while (l.hasMoreElements()) {
	    Enumeration a = ((LifeCycle) l.nextElement()).getActiveIntervals().elements();
	    while (a.hasMoreElements()) {
		TimingValue begin = ((ActiveInterval) a.nextElement()).getComputedBeginTime();
		if (begin == null || begin.getType() != 1)
		    continue;
		if (interpolatorType == null) {
		    // no interpolator carries the field: the set replaces its value at its begin
		    ElementNode par = factory.createElement("par");
		    par.setAttribute("begin", ValueFormatter.formatSeconds(begin.getMillis()));
		    ElementNode replace = factory.createElement("Replace");
		    replace.setAttribute("atNode", targetNode);
		    replace.setAttribute("atField", field);
		    replace.setAttribute("value", to);
		    par.appendChild(replace);
		    element.addBodyItem(par);
		    continue;
		}
		String sensorName = IdManager.getId(41);
		String interpolatorName = IdManager.getId(42);
		ElementNode par = factory.createElement("par");
		par.setAttribute("begin", ValueFormatter.formatSeconds(begin.getMillis()));
		ElementNode insert = factory.createElement("Insert");
		insert.setAttribute("atNode", groupName);
		par.appendChild(insert);
		ElementNode sensor = factory.createElement("TimeSensor");
		sensor.setAttribute("DEF", sensorName);
		sensor.setAttribute("cycleInterval",
		    ValueFormatter.formatSeconds(interpolation.getCycleInterval().getMillis()));
		sensor.setAttribute("loop", interpolation.isLoop() ? "true" : "false");
		sensor.setAttribute("startTime", ValueFormatter.formatSeconds(begin.getMillis()));
		insert.appendChild(sensor);
		ElementNode interpolator = factory.createElement(interpolatorType);
		interpolator.setAttribute("DEF", interpolatorName);
		interpolator.setAttribute("key", ValueFormatter.formatFloats(interpolation.getKeys()));
		interpolator.setAttribute("keyValue", ValueFormatter.formatVectors(keyValues));
		insert.appendChild(interpolator);
		par.appendChild(route(factory, sensorName, "fraction_changed", interpolatorName, "set_fraction"));
		par.appendChild(route(factory, interpolatorName, "value_changed", targetNode, field));
		element.addBodyItem(par);
	    }
	}
    }

    private static ElementNode route(NodeFactory factory, String from, String fromField, String to, String toField) {
	ElementNode route = factory.createElement("ROUTE");
	route.setAttribute("fromNode", from);
	route.setAttribute("fromField", fromField);
	route.setAttribute("toNode", to);
	route.setAttribute("toField", toField);
	ElementNode insert = factory.createElement("Insert");
	insert.appendChild(route);
	return insert;
    }

    private static SceneRoot sceneRoot(ElementBase element) {
	TreeNode tn = element;
	while (!(tn instanceof SceneRoot))
	    tn = tn.getParent();
	return (SceneRoot) tn;
    }

    private static ElasReference firstReference(Vector lifeCycles) {
	for (Enumeration l = lifeCycles.elements(); l.hasMoreElements();) {
	    Vector intervals = ((LifeCycle) l.nextElement()).getActiveIntervals();
	    for (Enumeration a = intervals.elements(); a.hasMoreElements();) {
		Vector refs = ((ActiveInterval) a.nextElement()).getElasIds();
		if (!refs.isEmpty())
		    return (ElasReference) refs.firstElement();
	    }
	}
	return null;
    }

    private static String attribute(ElementNode node, String name) {
	String value = node.getAttribute(name);
	return value == null || value.equals("") ? null : value;
    }

    private static TimingValue time(ElementNode node, String name) {
	String value = attribute(node, name);
	return value == null ? null : new TimingValue(null, value);
    }

    // "40 30" or "40,30" as a Vector of Floats
    private static Vector parseValue(String value) {
	if (value == null || value.trim().equals(""))
	    return null;
	Vector v = new Vector();
	for (StringTokenizer t = new StringTokenizer(value, " ,"); t.hasMoreTokens();)
	    v.add(Float.valueOf(t.nextToken()));
	return v;
    }

    // values separated by ";"
    private Object[] parseValues(ElementBase target, String value) {
	if (value == null || value.trim().equals(""))
	    return null;
	StringTokenizer t = new StringTokenizer(value, ";");
	Object[] values = new Object[t.countTokens()];
	for (int i = 0; i < values.length; i++)
	    values[i] = parseValue(format(target, t.nextToken()));
	return values;
    }

    // keyTimes, a number each, or keySplines, four each, separated by ";": one Float an entry, its
    // first number, as AnimationInterpolation counts them
    private static Float[] parseKeys(String value) {
	if (value == null || value.trim().equals(""))
	    return null;
	StringTokenizer t = new StringTokenizer(value, ";");
	Float[] keys = new Float[t.countTokens()];
	for (int i = 0; i < keys.length; i++)
	    keys[i] = (Float) parseValue(t.nextToken()).firstElement();
	return keys;
    }

    // a value converted from the attribute's type to its field's, as the target converts its own
    // attribute (an angle to radians, a visibility to whichChoice)
    private String format(ElementBase target, String value) {
	String name = getName();
	if (value == null || value.trim().equals(""))
	    return value;
	if (target instanceof TransformElement) {
	    TransformElement t = (TransformElement) target;
	    return t.formatValue(name, value.trim(), t.getAttributeCode(name), t.getAttributeType(name));
	}
	if (target instanceof FontStyleElement) {
	    FontStyleElement f = (FontStyleElement) target;
	    return f.formatValue(name, value.trim(), f.getAttributeCode(name), f.getAttributeType(name));
	}
	if (target instanceof PolylineElement) {
	    PolylineElement p = (PolylineElement) target;
	    return p.formatValue(name, value.trim(), p.getAttributeCode(name), p.getAttributeType(name));
	}
	return value;
    }
}

package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base of the mappers of visible elements. For each time the element shows, it inserts a Shape
 * into the group named by the parent element; the subclass supplies the content.
 */
public abstract class AbstractConverter extends AbstractMapper {

    /**
     * Fills the geometry field of the Shape: appends the geometry node to parentNode.
     */
    public abstract boolean attachContent(ElementNode parentNode, ElasReference elasRecord);

    /**
     * Appends a Shape whose geometry attachContent makes; a material child of the element gives
     * it its appearance.
     */
    public boolean attachAppearance(ElementNode parentNode, ElasReference elasRecord) {
        NodeFactory factory = getConvertElement().getContext();
        ElementNode shape = null;
        for (Enumeration e = getConvertElement().getChildren().elements(); e.hasMoreElements() && shape == null;) {
            Object child = e.nextElement();
            if (child instanceof Material2DElement) {
                MaterialConverter material = new MaterialConverter();
                try {
                    material.init(getConvertElement().getOutput(), (ElementBase) child);
                    shape = material.createShape();
                    // the Material2D carries the name the material's animations route to
                    ((ElementNode) shape.getElementsByTagName("Material2D").item(0)).setAttribute("DEF",
                        ((Material2DElement) child).getNameFor(null, elasRecord));
                    // and its LineProperties the name the outline's animations route to
                    for (Enumeration o = ((ElementBase) child).getChildren().elements(); o.hasMoreElements();) {
                        Object outline = o.nextElement();
                        if (outline instanceof OutlineElement)
                            ((ElementNode) shape.getElementsByTagName("LineProperties").item(0)).setAttribute("DEF",
                                ((OutlineElement) outline).getNameFor(null, elasRecord));
                    }
                } catch (Exception x) {
                    // not a material after all: the Shape goes without one
                }
            }
        }
        if (shape == null)
            shape = factory.createElement("Shape");
        parentNode.appendChild(shape);
        ElementNode geometry = factory.createElement("geometry");
        shape.appendChild(geometry);
        return attachContent(geometry, elasRecord);
    }

    /**
     * For each active interval of the element, a par at its begin time inserts the Shape, named
     * after the interval's first repeat, into the node of its region or parent (in a Transform2D
     * when it has a transformation child), and one at the end of its fill, when that is a definite
     * time, deletes it. An element whose region or parent names no
     * node, or an interval whose begin is not a definite time, makes nothing.
     */
    public void doMapping() {
        ElementBase element = getConvertElement();
        NodeRef parent = ((AnimationElement) element).getContainer();
        if (parent == null)
            return;
        NodeFactory factory = element.getContext();
        Vector lifeCycles = element.getOutput().getTimingModel().getLifeCycles(element.getUid());
        for (Enumeration l = lifeCycles.elements(); l.hasMoreElements();) {
            LifeCycle lifeCycle = (LifeCycle) l.nextElement();
            for (Enumeration a = lifeCycle.getActiveIntervals().elements(); a.hasMoreElements();) {
                ActiveInterval interval = (ActiveInterval) a.nextElement();
                TimingValue begin = interval.getComputedBeginTime();
                if (begin == null || begin.getType() != 1 || interval.getElasIds().isEmpty())
                    continue;
                ElasReference ref = (ElasReference) interval.getElasIds().firstElement();
                ElementNode par = factory.createElement("par");
                par.setAttribute("begin", ValueFormatter.formatSeconds(begin.getMillis()));
                ElementNode insert = factory.createElement("Insert");
                insert.setAttribute("atNode", parent.getNodeId(ref));
                par.appendChild(insert);
                if (!attachAppearance(TransformElement.mapTransform(element, insert, ref), ref))
                    continue;
                element.addBodyItem(par);
                // an interval whose fill has a definite end deletes what it inserted (the Shape or
                // the nodes of a transformation around it), named for it, at that end
                TimingValue end = interval.getFillEndTime();
                if (end == null || end.getType() != 1)
                    continue;
                ElementNode inserted = (ElementNode) insert.getChildNodes().item(0);
                String name = inserted.getAttribute("DEF");
                if (name == null || name.equals("")) {
                    name = IdManager.getId(5);
                    inserted.setAttribute("DEF", name);
                }
                par = factory.createElement("par");
                par.setAttribute("begin", ValueFormatter.formatSeconds(end.getMillis()));
                ElementNode delete = factory.createElement("Delete");
                delete.setAttribute("atNode", name);
                par.appendChild(delete);
                element.addBodyItem(par);
            }
        }
    }
}

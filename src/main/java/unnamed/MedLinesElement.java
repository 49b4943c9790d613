/*
 * Builds an IndexedLineSet2D node from an IndexedGeometry element. Each line value the element
 * reports becomes either a child node (coordinates, colors) or an attribute of the line set (the
 * color-per-vertex flag, the color index and the coordinate index). init must run first, because
 * it checks the element type and stores the element for attachContent. Every node with a DEF name
 * is also entered in the shared node map, so later mapping steps can find it by that name.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Maps a lines element into an IndexedLineSet2D node.
 *
 */
public class MedLinesElement extends AbstractConverter {

    private static boolean debug = false;

    /**
     * Set by init; null until then.
     */
    private IndexedGeometry linesTree = null;

    /**
     * The line set is appended to parentNode only at the end, so it enters the tree fully built;
     * the method always returns true. A repeated DEF name replaces the earlier node map entry, and
     * a null name makes Hashtable.put throw NullPointerException.
     */
    public final boolean attachContent(ElementNode parentNode, ElasReference elasRecord) {

        NodeFactory nodeFactory = linesTree.getContext();
        Hashtable nodeMap = linesTree.getNodeMap();

        String lineSetName = linesTree.getIndexId(elasRecord);

        ElementNode lineSetNode = nodeFactory.createElement("IndexedLineSet2D");
        lineSetNode.setAttribute("DEF", lineSetName);
        nodeMap.put(lineSetName, lineSetNode);

        String nodeValue = linesTree.getCoordAttr();

        ElementNode coordFor = null;

        // A null coordinate string leaves out the whole coord child. For example, "0 0 10 10"
        // gives coord > Coordinate2D with point="0 0 10 10", named by getCoordId.
        if (nodeValue != null) {

            Node coordForNode = nodeFactory.createElement("coord");
            lineSetNode.appendChild(coordForNode);
            coordFor = nodeFactory.createElement("Coordinate2D");
            String coordTreeName = linesTree.getCoordId(elasRecord);
            coordFor.setAttribute("DEF", coordTreeName);
            nodeMap.put(coordTreeName, coordFor);
            coordForNode.appendChild(coordFor);

            String pointAttrValue = coordFor.getAttribute("point");
            // The point attribute is written only when it is missing or differs from the incoming
            // string.
            if ((pointAttrValue == null) || (!pointAttrValue.equals(nodeValue)))
                coordFor.setAttribute("point", nodeValue);

        }

        nodeValue = linesTree.getColorAttr();

        // Colors follow coordinates, so when both exist the child order is coord, color.
        if (nodeValue != null) {
            Node colorForNode = nodeFactory.createElement("color");
            lineSetNode.appendChild(colorForNode);
            ElementNode colorFor = nodeFactory.createElement("Color");
            String colorTreeName = linesTree.getColorId(elasRecord);
            colorFor.setAttribute("DEF", colorTreeName);
            nodeMap.put(colorTreeName, colorFor);
            colorForNode.appendChild(colorFor);

            String colorAttrValue = colorFor.getAttribute("color");
            if ((colorAttrValue == null) || (!colorAttrValue.equals(nodeValue)))
                colorFor.setAttribute("color", nodeValue);

        }

        // This value and the next two are plain attributes of the line set; any of them left null
        // is not set.
        nodeValue = linesTree.getColorPerVertex();

        if (nodeValue != null) {
            String colorPerVertexAttrValue = lineSetNode.getAttribute("colorPerVertex");
            if ((colorPerVertexAttrValue == null) || (!colorPerVertexAttrValue.equals(nodeValue)))
                lineSetNode.setAttribute("colorPerVertex", nodeValue);
        }

        nodeValue = linesTree.getColorIndexAttr();

        if (nodeValue != null) {
            String colorIndexAttrValue = lineSetNode.getAttribute("colorIndex");
            if ((colorIndexAttrValue == null) || (!colorIndexAttrValue.equals(nodeValue)))
                lineSetNode.setAttribute("colorIndex", nodeValue);
        }

        nodeValue = linesTree.getCoordIndexAttr();

        if (nodeValue != null) {
            String coordIndexAttrValue = lineSetNode.getAttribute("coordIndex");
            if ((coordIndexAttrValue == null) || (!coordIndexAttrValue.equals(nodeValue)))
                lineSetNode.setAttribute("coordIndex", nodeValue);
        }

        parentNode.appendChild(lineSetNode);

        return true;
    }

    public final void init(AlroFenConverter converter, ElementBase element) throws Exception {

        super.init(converter, element);

        // The type check comes after the base init, so a rejected element has already gone through
        // base initialization.
        if (!(element instanceof IndexedGeometry)) {
            if (debug)
                reportError(
                    1,
                    0,
                    "MedLines.init() - element=" + element + " is not an instance of alrofen.tree.lines");
            throw new Exception("");
        }

        // attachContent reads this field, so it fails if init has not completed.
        linesTree = (IndexedGeometry) element;

        if (debug)
            reportError(1,
                0,
                "MedLines.init() - treeLines_=" + linesTree);
    }

    public final String toString() {
        return "<MedLines>" + super.toString() + "</MedLines>";
    }
}

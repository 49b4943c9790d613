/*
 * Builds a PointSet2D node from a ColorCoordinate element, with optional coord and color children,
 * and registers each named node in the shared node map. init checks the element type and stores
 * the element; attachContent depends on that.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Maps a points element into a PointSet2D node.
 *
 */
public class MedPointsElement extends AbstractConverter {

    private static boolean debug = false;

    private ColorCoordinate pointsTree = null;

    /**
     * The children come in the order coord, then color, each only when its source string is
     * non-null. For example, a null color with coordinates "1 2" gives a single coord >
     * Coordinate2D child with point="1 2". The set is attached to parentNode last, and the method
     * always returns true.
     */
    public final boolean attachContent(ElementNode parentNode, ElasReference elasRecord) {

        NodeFactory nodeFactory = pointsTree.getContext();
        Hashtable nodeMap = pointsTree.getNodeMap();

        String pointSetName = pointsTree.getIndexVariable(elasRecord);

        ElementNode pointSetNode = nodeFactory.createElement("PointSet2D");
        pointSetNode.setAttribute("DEF", pointSetName);
        nodeMap.put(pointSetName, pointSetNode);

        String nodeValue = pointsTree.getCoord();

        ElementNode coordFor = null;

        if (nodeValue != null) {

            Node coordForNode = nodeFactory.createElement("coord");
            pointSetNode.appendChild(coordForNode);
            coordFor = nodeFactory.createElement("Coordinate2D");
            String coordVariableName = pointsTree.getCoordVariable(elasRecord);
            coordFor.setAttribute("DEF", coordVariableName);
            nodeMap.put(coordVariableName, coordFor);
            coordForNode.appendChild(coordFor);

            String pointAttrValue = coordFor.getAttribute("point");
            // Written only when the attribute is missing or differs.
            if ((pointAttrValue == null) || (!pointAttrValue.equals(nodeValue)))
                coordFor.setAttribute("point", nodeValue);

        }

        nodeValue = pointsTree.getColor();

        if (nodeValue != null) {
            Node colorForNode = nodeFactory.createElement("color");
            pointSetNode.appendChild(colorForNode);
            ElementNode colorFor = nodeFactory.createElement("Color");
            String colorTreeName = pointsTree.getColorVariable(elasRecord);
            colorFor.setAttribute("DEF", colorTreeName);
            nodeMap.put(colorTreeName, colorFor);
            colorForNode.appendChild(colorFor);

            String colorAttrValue = colorFor.getAttribute("color");
            // Same rule for the color string: written only when missing or different.
            if ((colorAttrValue == null) || (!colorAttrValue.equals(nodeValue)))
                colorFor.setAttribute("color", nodeValue);

        }

        parentNode.appendChild(pointSetNode);

        return true;
    }

    public final void init(AlroFenConverter converter, ElementBase element) throws Exception {

        super.init(converter, element);

        // Any element that is not a ColorCoordinate fails with an Exception whose message is
        // empty; the base init has already run.
        if (!(element instanceof ColorCoordinate)) {
            if (debug)
                reportError(
                    1,
                    0,
                    "MedPoints.init() - element=" + element + " is not an instance of alrofen.tree.points");
            throw new Exception("");
        }

        pointsTree = (ColorCoordinate) element;

        if (debug)
            reportError(1,
                0,
                "MedPoints.init() - treePoints_=" + pointsTree);
    }

    public final String toString() {
        return "<MedPoints>" + super.toString() + "</MedPoints>";
    }
}

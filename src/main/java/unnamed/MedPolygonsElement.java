/*
 * Builds an IndexedFaceSet2D node from an IndexedFaceSet element. Coordinates, colors and texture
 * coordinates each become a child that holds a named node, which is also entered in the shared
 * node map. The color-per-vertex flag and the color, coordinate and texture-coordinate indices
 * become attributes of the face set. Any source value that is null is left out. init must run
 * first to check and store the element.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Maps a polygons element into an IndexedFaceSet2D node.
 *
 */
public class MedPolygonsElement extends AbstractConverter {

    private static boolean debug = false;

    private IndexedFaceSet polygonsTree = null;

    /**
     * Children are appended in the order coord, color, textCoord, and the face set is added to
     * parentNode only once it is complete; the result is always true.
     */
    public final boolean attachContent(ElementNode parentNode, ElasReference elasRecord) {

        NodeFactory nodeFactory = polygonsTree.getContext();
        Hashtable nodeMap = polygonsTree.getNodeMap();

        String polygonSetName = polygonsTree.getIndexVariable(elasRecord);

        ElementNode polygonSetNode = nodeFactory.createElement("IndexedFaceSet2D");
        polygonSetNode.setAttribute("DEF", polygonSetName);
        nodeMap.put(polygonSetName, polygonSetNode);

        String nodeValue = polygonsTree.getCoord();

        ElementNode coordFor = null;

        // For example, coordinates "0 0 1 0 1 1" become coord > Coordinate2D with point="0 0 1 0 1
        // 1". The node is named by getCoordVariable and stored in the node map under that name.
        if (nodeValue != null) {

            Node coordForNode = nodeFactory.createElement("coord");
            polygonSetNode.appendChild(coordForNode);
            coordFor = nodeFactory.createElement("Coordinate2D");
            String coordVariableName = polygonsTree.getCoordVariable(elasRecord);
            coordFor.setAttribute("DEF", coordVariableName);
            nodeMap.put(coordVariableName, coordFor);
            coordForNode.appendChild(coordFor);

            String pointAttrValue = coordFor.getAttribute("point");
            if ((pointAttrValue == null) || (!pointAttrValue.equals(nodeValue)))
                coordFor.setAttribute("point", nodeValue);

        }

        nodeValue = polygonsTree.getColor();

        if (nodeValue != null) {
            Node colorForNode = nodeFactory.createElement("color");
            polygonSetNode.appendChild(colorForNode);
            ElementNode colorFor = nodeFactory.createElement("Color");
            String colorVariableName = polygonsTree.getColorVariable(elasRecord);
            colorFor.setAttribute("DEF", colorVariableName);
            nodeMap.put(colorVariableName, colorFor);
            colorForNode.appendChild(colorFor);

            String colorAttrValue = colorFor.getAttribute("color");
            if ((colorAttrValue == null) || (!colorAttrValue.equals(nodeValue)))
                colorFor.setAttribute("color", nodeValue);

        }

        // Index and flag values are copied as strings unchanged; for example, a coordIndex of "0 1
        // 2" is set as is, and a null value sets no attribute.
        nodeValue = polygonsTree.getColorPerVertex();

        if (nodeValue != null) {
            String colorPerVertexAttrValue = polygonSetNode.getAttribute("colorPerVertex");
            if ((colorPerVertexAttrValue == null) || (!colorPerVertexAttrValue.equals(nodeValue)))
                polygonSetNode.setAttribute("colorPerVertex", nodeValue);
        }

        nodeValue = polygonsTree.getColorIndex();

        if (nodeValue != null) {
            String colorIndexAttrValue = polygonSetNode.getAttribute("colorIndex");
            if ((colorIndexAttrValue == null) || (!colorIndexAttrValue.equals(nodeValue)))
                polygonSetNode.setAttribute("colorIndex", nodeValue);
        }

        nodeValue = polygonsTree.getCoordIndex();

        if (nodeValue != null) {
            String coordIndexAttrValue = polygonSetNode.getAttribute("coordIndex");
            if ((coordIndexAttrValue == null) || (!coordIndexAttrValue.equals(nodeValue)))
                polygonSetNode.setAttribute("coordIndex", nodeValue);
        }

        // Texture coordinates use the same Coordinate2D node type but sit under textCoord, with
        // their own name from getTextCoordVariable. If this name equals the coordinate name, this
        // node replaces that one in the node map.
        nodeValue = polygonsTree.getTextCoord();

        if (nodeValue != null) {
            Node textCoordNode = nodeFactory.createElement("textCoord");
            polygonSetNode.appendChild(textCoordNode);
            ElementNode textCoord2D = nodeFactory.createElement("Coordinate2D");
            String coordVariableName = polygonsTree.getTextCoordVariable(elasRecord);
            textCoord2D.setAttribute("DEF", coordVariableName);
            nodeMap.put(coordVariableName, textCoord2D);
            textCoordNode.appendChild(textCoord2D);

            String pointNodeValue = textCoord2D.getAttribute("point");
            if ((pointNodeValue == null) || (!pointNodeValue.equals(nodeValue)))
                textCoord2D.setAttribute("point", nodeValue);
        }

        nodeValue = polygonsTree.getTextCoordIndex();

        if (nodeValue != null) {
            String textCoordIndex = polygonSetNode.getAttribute("textCoordIndex");
            if ((textCoordIndex == null) || (!textCoordIndex.equals(nodeValue)))
                polygonSetNode.setAttribute("textCoordIndex", nodeValue);
        }

        parentNode.appendChild(polygonSetNode);

        return true;
    }

    public final void init(AlroFenConverter converter, ElementBase element) throws Exception {

        super.init(converter, element);

        // Any element that is not an IndexedFaceSet fails with an empty-message Exception after
        // the base init has run.
        if (!(element instanceof IndexedFaceSet)) {
            if (debug)
                reportError(
                    1,
                    0,
                    "MedPolygons.init() - element=" + element + " is not an instance of alrofen.tree.polygons");
            throw new Exception("");
        }

        // attachContent reads this field, so it fails if init has not completed.
        polygonsTree = (IndexedFaceSet) element;

        if (debug)
            reportError(1,
                0,
                "MedPolygons.init() - treePolygons_=" + polygonsTree);
    }

    public final String toString() {
        return "<MedPolygons>" + super.toString() + "</MedPolygons>";
    }
}

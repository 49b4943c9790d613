/*
 * Supplies the texture for the shape that BaseMedElement builds: an ImageTexture node that points
 * at the element's object descriptor URL.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Maps an image element into an ImageTexture node.
 *
 */
public class MedImageElement extends BaseMedElement {

    private static boolean debug = false;


    private ImageTree imageTree = null;

    public final boolean attachContent(ElementNode appearanceNode, ElasReference elasRecord) {

        NodeFactory nodeFactory = imageTree.getContext();
        Hashtable nodeMap = imageTree.getNodeMap();

        ElementNode imageNode = nodeFactory.createElement("ImageTexture");

        String imageName = imageTree.getUrlName(elasRecord);

        imageNode.setAttribute("url", "od://" + imageName);

        String imageTreeName = imageTree.getDefName(elasRecord);
        imageNode.setAttribute("DEF", imageTreeName);
        nodeMap.put(imageTreeName, imageNode);

        appearanceNode.appendChild(imageNode);

        return true;
    }

    public final void init(AlroFenConverter converter, ElementBase element) throws Exception {

        // The base init, with its one-time mapper lookup, runs even when the element then turns
        // out not to be an ImageTree.
        super.init(converter, element);

        if (!(element instanceof ImageTree)) {
            if (debug)
                reportError(
                    1,
                    0,
                    "MedImg.init() - element=" + element + " is not an instance of alrofen.tree.img");
            throw new Exception("");
        }

        // attachContent reads this field, so it fails if init has not completed.
        imageTree = (ImageTree) element;

        if (debug)
            reportError(1,
                0,
                "MedImg.init() - treeImg_=" + imageTree);

    }

    public final String toString() {

        return "<MedImg>" + super.toString() + "</MedImg>";

    }
}

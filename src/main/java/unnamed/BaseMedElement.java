/*
 * Builds, for one converted element, a Shape node whose appearance holds a texture filled in by
 * the subclass and a material filled in by a mapper class found by name at runtime. init triggers
 * a single lookup of the two mapper classes, and the result is shared by the whole class.
 * attachAppearance then creates fresh mappers on each call and walks the element's children to
 * decide which mapper runs. doMapping first maps the element's external descriptor when the
 * element sits in a container, then falls back to the inherited mapping. Subclasses supply
 * attachContent, which receives the texture node.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class BaseMedElement extends AbstractConverter {

    /**
     * Shared by all instances; while false, failures to look up or instantiate the mapper classes
     * are dropped without a report.
     */
    private static boolean debug = false;

    /**
     * Set before the lookup is tried, so a failed lookup is never retried and the mapper class
     * stays null for the rest of the run.
     */
    private static boolean classesLoaded = false;

    /**
     * Used as a factory for a new mapper on each attachAppearance call; null means the material
     * step is skipped.
     */
    private static Class materialClass = null;

    private static Class chromaKeyClass = null;


    /**
     * Appends Shape, geometry with Bitmap, and appearance with Appearance to parentNode in that
     * order, and registers the Appearance in the node map under its unique DEF name. Returns false
     * when attachContent fails, and the Shape stays attached to parentNode; otherwise returns
     * true.
     */
    public final boolean attachAppearance(
        ElementNode parentNode,
        ElasReference elasRecord)
    {
        NodeFactory nodeFactory = getConvertElement().getContext();
        Hashtable nodeMap = getConvertElement().getNodeMap();

        Node shapeNode = parentNode.appendChild(nodeFactory.createElement("Shape"));

        shapeNode.appendChild(nodeFactory.createElement("geometry")).appendChild(nodeFactory.createElement("Bitmap"));

        Node appearanceFieldNode = shapeNode.appendChild(nodeFactory.createElement("appearance"));

        ElementNode appearanceNode = nodeFactory.createElement("Appearance");
        String appearanceName = ((IdProvider) getConvertElement()).getUniqueName(elasRecord);

        //DEF name
        appearanceNode.setAttribute("DEF", appearanceName);
        nodeMap.put(appearanceName, appearanceNode);
        appearanceFieldNode.appendChild(appearanceNode);

        ElementNode textureNode = nodeFactory.createElement("texture");
        appearanceNode.appendChild(textureNode);

        ElementNode materialNode = nodeFactory.createElement("material");
        appearanceNode.appendChild(materialNode);

        // The subclass fills the texture node here; on false, neither mapper runs.
        boolean attachContentsReturnCode = attachContent(textureNode, elasRecord);
        if (!attachContentsReturnCode)
            return attachContentsReturnCode;

        // If the class is missing or cannot be instantiated, the mapper stays null and no material
        // is mapped.
        MaterialMapper materialMapper = null;
        if (materialClass != null) {
            try {
                materialMapper = (MaterialMapper) materialClass.newInstance();
            } catch (Exception e) {
                if (debug) {
                    reportError(
                        1,
                        0,
                        "MedExternalVisualElement.createXmtaMapping() - Unable to create class=" +
                            "material" + " exception=" + e);
                }
            }
        }

        MaterialMapper transformMapper = null;
        if (chromaKeyClass != null) {
            try {
                transformMapper = (MaterialMapper) chromaKeyClass.newInstance();
            } catch (Exception e) {
                if (debug) {
                    reportError(
                        1,
                        0,
                        "MedExternalVisualElement.fillInTransform2dChildren() - Unable to create class=" +
                            "material" + " exception=" + e);
                }
            }
        }

        // Only the first IdProvider child drives the material, even when several are present.
        boolean materialDone = false;
        Enumeration childrenEnum = getConvertElement().getChildren().elements();
        ElementBase childInput = null;
        while (childrenEnum.hasMoreElements()) {

            childInput = (ElementBase) childrenEnum.nextElement();
            if (!materialDone
                && materialMapper != null
                && childInput instanceof IdProvider) {
                materialMapper.mapElement(
                    childInput,
                    elasRecord,
                    materialNode);
                materialDone = true;
            }
            // the first transform child ends the mapping
            if (
                transformMapper != null
                && (childInput instanceof TransformSpec)) {
                transformMapper.mapTransformChild(
                    childInput,
                    elasRecord,
                    materialNode);
                // Returning here also skips the fallback material below. So children
                // [TransformSpec, IdProvider] get a transform mapping and no material mapping,
                // while [IdProvider, TransformSpec] get both.
                return true;
            }

        }

        // Reached when no child was an IdProvider and no TransformSpec child ended the walk. A new
        // material element is created and added as a child of the converted element, then mapped
        // into the same material node.
        if (!materialDone && (materialMapper != null)) {
            ElementNode newMaterialNode = nodeFactory.createElement("material");
            ElementBase materialElement = getConvertElement().getOutput().createElement(newMaterialNode);
            getConvertElement().addChild(materialElement);
            materialMapper.mapElement(materialElement, elasRecord, materialNode);
        }

        return true;

    }

    public abstract boolean attachContent(ElementNode appearanceNode, ElasReference elasRecord);

    /**
     * The file the element shows gets its object descriptor first, when the element has a node
     * to be inserted into.
     */
    public void doMapping()
    {
        ElementBase element = getConvertElement();
        // The cast requires the converted element to be an AnimationElement; a ClassCastException
        // here is not caught.
        if (((AnimationElement) element).getContainer() != null) {
            ExternalElementConverter descriptor = new ExternalElementConverter() {
                public void doMapping() {
                    mapExternalElement();
                }
            };
            // Any exception from the descriptor's init or mapping is swallowed, so the inherited
            // mapping below still runs.
            try {
                descriptor.init(element.getOutput(), element);
                descriptor.doMapping();
            } catch (Exception e) {
                // not reached: the element is an ExternalElementNode
            }
        }
        super.doMapping();
    }

    public void init(AlroFenConverter converter, ElementBase element)
        throws Exception
    {

        super.init(converter, element);

        // This check and the one inside loadMaterialClasses read the same static flag, so only the
        // first init call does the lookup.
        if (!BaseMedElement.classesLoaded) {
            loadMaterialClasses();
        }

    }

    private final void loadMaterialClasses() {

        if (BaseMedElement.classesLoaded)
            return;

        BaseMedElement.classesLoaded = true;

        try {
            // A failure here leaves materialClass null and goes on to the second lookup; the two
            // lookups do not depend on each other.
            materialClass = Class.forName("afc");
        } catch (Exception e) {
            if (debug)
                reportError(
                    1,
                    0,
                    "MedExternalVisualElement.initializeClassLists() - Unable to create classes for material exception=" + e);

        }

        try {
            chromaKeyClass = Class.forName("am4");
        } catch (Exception e) {
            if (debug)
                reportError(
                    1,
                    0,
                    "MedExternalVisualElement.initializeClassLists() - Unable to create classes for chromakey exception=" + e);

        }
    }

}

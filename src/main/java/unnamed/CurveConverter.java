/*
 * Turns a polyline element into a Curve2D node and appends it to a group node passed in by the
 * caller. init checks that the element is a PolylineElement and stores it. attachContent then
 * reads points, fineness and type from that element. It registers the Curve2D and its Coordinate2D
 * in the element's node map under DEF names derived from the media time reference.
 */
package unnamed;

import java.util.Hashtable;

public class CurveConverter extends AbstractConverter
{

    private static boolean traceEnabled = false; 
    private PolylineElement treeCurve;


    /**
     * treeCurve stays null until init stores the element, and attachContent dereferences it.
     */
    public CurveConverter() { this.treeCurve = null; }


    public final boolean attachContent(ElementNode xmtaGroup,
                                    ElasReference xMediaTime)
    {
        // Get elements from the context
        NodeFactory factory = treeCurve.getContext();
        Hashtable nodeMap = treeCurve.getNodeMap();

        // Create the Curve2D node 
        String text2dDefName = treeCurve.getTypeText(xMediaTime);
        ElementNode geometry2dNode = factory.createElement("Curve2D");
        geometry2dNode.setAttribute("DEF", text2dDefName);
        // Hashtable.put throws on a null name and replaces any node already stored under the same
        // name.
        nodeMap.put(text2dDefName, geometry2dNode);

        /* Creating Point node */
        String coordinate = treeCurve.getPoints();
        // Without points, no point or Coordinate2D child is made; the Curve2D is still appended
        // with its other attributes.
        if (coordinate != null)
        {  // Add the point element
            Node point2dNode= (Node) factory.createElement("point");
            geometry2dNode.appendChild(point2dNode);

            // Add the Coordinate2D element
            ElementNode coordinate2dNode= factory.createElement("Coordinate2D");
            // The coordinate DEF name comes from getPointsText with the same time reference,
            // separate from the Curve2D name, which comes from getTypeText.
            String coordinate2dDefName = treeCurve.getPointsText(xMediaTime);
            coordinate2dNode.setAttribute("DEF", coordinate2dDefName);
            nodeMap.put(coordinate2dDefName, coordinate2dNode);
            point2dNode.appendChild((Node)coordinate2dNode);

            // Add the Coordinate2D point attribute
            String textPoint = coordinate2dNode.getAttribute("point");
            // Writes only when the current attribute is null or differs, so the point attribute
            // always ends equal to the source points string.
            if ((textPoint == null) || (!textPoint.equals(coordinate)))
            { coordinate2dNode.setAttribute("point", coordinate); }
        }

        /* Create the fineness attribute */
        String fineness = treeCurve.getFineness();
        if (fineness != null)
        {
            String xtlFiness = geometry2dNode.getAttribute("fineness");
            if ((xtlFiness == null) || (!xtlFiness.equals(fineness)))
            { geometry2dNode.setAttribute("fineness", fineness); }
        }

        /* Create the type attribute */
        String type = treeCurve.getType();
        if (type != null)
        {
            String str = geometry2dNode.getAttribute("type");
            if ((str == null) || (!str.equals(type)))
            { geometry2dNode.setAttribute("type", type); }
        }

        // The Curve2D is appended only after all its children and attributes are set, and every
        // path that reaches here returns true.
        xmtaGroup.appendChild((Node)geometry2dNode);

        return true;
    }


    public final void init(AlroFenConverter dcvtRefElement,
                             ElementBase nodeElement)
        throws Exception
    {
        // The base init runs first; a non-PolylineElement then aborts with an empty-message
        // Exception, and treeCurve stays null.
        super.init(dcvtRefElement, nodeElement);

        // Verify the element is the correct element
        if ((nodeElement instanceof PolylineElement) == false)
        {
            if (traceEnabled == true)
            {  reportError(1, 0,
                      (new StringBuffer("MedCurve.init() - element=")).append(nodeElement).
                         append(" is not an instance of alrofen.tree.curve").
                             toString());
            }

            throw new Exception("");
        }

        // Save the context
        this.treeCurve = ((PolylineElement)nodeElement);
        
        if (traceEnabled == true)
        {    reportError(1, 0,
                  (new StringBuffer("MedCurve.init() - treeCurve_=")).append(this.treeCurve).
                     toString());
        }
    }


    public final String toString() 
    {
        StringBuffer  traceText;

        traceText = new StringBuffer("<MedCurve>");
        // For example, base text "X" yields "<MedCurve>X</MedCurve>".
        traceText.append(super.toString()).append("</MedCurve>");
        return traceText.toString(); 
    } 

}

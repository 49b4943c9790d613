package unnamed;

/**
 * Base for converters that insert a generated shape at the node named by the parent element.
 * Subclasses keep their own typed copy of the element, and this class keeps it as AppearanceBase
 * for the timing code.
 */
public abstract class MediaNodeConverter extends AbstractMapper
{
    private static boolean traceEnabled = false; 
    private AppearanceBase treeXmediaChild;


    /**
     * Emits a par that begins at zero and holds an Insert whose atNode is the parent's node id.
     * Returns false, adding nothing, when the element has no content or its parent is not a
     * NodeRef.
     */
    public final boolean addInsertNode()
    {
        boolean rc = false;
        NodeFactory factory = treeXmediaChild.getContext();
        TreeNode treeParent  = treeXmediaChild.getParent();

        // The loop body runs once, and break is used to leave early with rc still false.
        do
        {
            // Ignore this element if it has no content
            if (treeXmediaChild.hasContent() == false)
            {  break; }

            // Verify the parent element to this object
            if ((treeParent instanceof NodeRef) == false)
            {  break; }

            String geomName = ((NodeRef)treeParent).getNodeId(null);

            /* Create the par node */
            ElementNode xchTimeParent =
                 factory.createElement("par");
            treeXmediaChild.addTimingNode((Node) xchTimeParent); 
              
            // set begin attribute
            xchTimeParent.setAttribute("begin", 
                     ValueFormatter.formatSeconds(0L));

            /* Create insert node */
            ElementNode xmtaInsert = factory.createElement("Insert");
            // set atNode attribute
            xmtaInsert.setAttribute("atNode", geomName);
            xchTimeParent.appendChild((Node) xmtaInsert);

            // Create the material node and childs
            /* Create shape node */
            xmtaInsert.appendChild((Node)createShape());

            rc = true;
            break;
        } 
        while (false);

        return rc;
    }


    /* Creates the shape that is inserted at the referenced node */
    public abstract ElementNode createShape();


    /* Creates the node that defines this element */
    public abstract ElementNode createAppearance();
        

    public final void doMapping()
    {
        if (traceEnabled == true)
        { reportError(1, 0,
            (new StringBuffer("XchXmediaChildrenDefsElement.doMapping() - entered convertElement=")).
                append(getConvertElement()).
                    toString());
        }

        boolean rc;
        rc = false;

        do
        {
            // Map the MPEG-4 Life Timing
            rc = doTimingMapping();
            break;
        }
        while (false);
        
        if (traceEnabled == true)
        { reportError(1, 0,
             (new StringBuffer("XchXmediaChildrenDefsElement.doMapping() - exiting success=")).
                   append(rc).
                      toString());
        }

    }


    /**
     * Always returns true, and without content nothing is generated. addInsertNode repeats the
     * content check, so it also holds when called on its own.
     */
    private final boolean doTimingMapping()
    {
        if (traceEnabled == true)
        { reportError(1, 0,
                       "XchXmediaChildrenDefsElement.doTimingMapping() - entered",
                           getConvertElement().getNode());
        }

        // Only process if there are child elements to the timingElement 
        if (treeXmediaChild.hasContent() == true)
        {
            // Insert the node at time zero
            addInsertNode();
            if (traceEnabled == true)
            { reportError(1, 0,
                   "XchXmediaChildrenDefsElement.doTimingMapping() - exiting success=true");
            }
            return true;
        }
        else
        {
            // If there are no child elements then no XMT-A data is generated 
            if (traceEnabled == true)
            { reportError(1, 0,
                    "XchXmediaChildrenDefsElement.doTimingMapping() - exiting success=true");
            }
            return true;
        }
    }


    /**  Initializes the mapper with the XmediaChildrenDefsElement 
     *         
     *      
     * @param dcvtRefElement  - The reference to the converter
     * @param nodeElement     - The element to be mapped
     *
     */
    public void init(AlroFenConverter dcvtRefElement,
                             ElementBase nodeElement)
        throws Exception
    {
        // Must run before doMapping or addInsertNode, since treeXmediaChild is null until then.
        super.init(dcvtRefElement, nodeElement);

        // Verify the element is the correct element
        if ((nodeElement instanceof AppearanceBase) == false)
        {
            if (traceEnabled == true)
            { reportError(1, 0,
                    (new StringBuffer("XchXmediaChildrenDefsElement.init() - element=")).
                      append(nodeElement).
                         append(" is not an instance of XmediaChildrenDefsElement").
                             toString());
            }

            throw new Exception("");
        }

        // Save the context
        this.treeXmediaChild = ((AppearanceBase)nodeElement);
        
        if (traceEnabled == true)
        { reportError(1, 0,
                 (new StringBuffer("XchXmediaChildrenDefsElement.init() - treeXmediaChild_=")).
                      append(this.treeXmediaChild).
                         toString());
        }
    }


}

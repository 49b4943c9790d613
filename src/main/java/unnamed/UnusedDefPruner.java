package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Removes DEF attributes that are never referenced anywhere in the document.
 */
public class UnusedDefPruner extends Optimization
{
    public final boolean execute(AlroFenConverter log, NodeFactory context, int[] optimizations)
    {
        //
        // Perform generic initialization checks
        //
        if (!super.execute(log, context, optimizations))
        {
            // Returns false when input is missing or type 1 was not requested.
            return false;
        }

        //
        // Get info on the unused DEFs and perform cleanup
        // (remove unused names).
        //
        optimizeNames();

        return true;
    }  // end method execute()

    public final int getType()
    {
        return 1;
    }  // end method getType()

    //
    // Optimize names to eliminate those with no USE matches (no references)
    //
    private final void optimizeNames()
    {
        // DEF names on ROUTE elements are kept apart from other DEF names, so a route reference
        // never keeps a node name alive, and the reverse.
        Hashtable useNames        = new Hashtable(89);
        Hashtable useRoutes       = new Hashtable(89);
        Hashtable defNames        = new Hashtable(89);
        Hashtable defRoutes       = new Hashtable(89);

        collectNames(getRoot(), useNames, defNames, useRoutes, defRoutes);

        removeUnusedDefs(useNames, defNames);
        removeUnusedDefs(useRoutes, defRoutes);
    }  // end method optimizeNames()

    //
    // Go through the named nodes and remove those that weren't used
    //
    private final void removeUnusedDefs(Hashtable useNames, Hashtable defNames)
    {
        Enumeration nameEnum = defNames.keys();

        while (nameEnum.hasMoreElements())
        {
            String name = (String) nameEnum.nextElement();

            //
            // If not used, then remove DEF attribute (just name--not element sub-tree)
            //
            if (useNames.get(name) == null)
            {
                ElementNode element = (ElementNode) defNames.get(name);

                //
                // Remove the name
                //
                try
                {
                    // Only the DEF attribute goes; the element and its subtree stay in the tree.
                    // Any exception from the removal is ignored, and the next name is processed.
                    element.removeAttribute("DEF");
                }
                catch (Exception ex)
                {
                }  // end try
            }  // end if it wasn't found
        }  // end while more names
    }  // end method removeUnusedDefs()

    //
    // Traverse document collecting information on use of names
    //
    public final void collectNames(ElementNode node, Hashtable useNames,
                                   Hashtable defNames, Hashtable useRoutes, Hashtable defRoutes)
    {
        NamedNodeMap attListNodeMap = node.getAttributes();

        if (attListNodeMap != null)
        {
            Node nodeName = attListNodeMap.getNamedItem("DEF");

            if (nodeName != null)
            {
	        String name = nodeName.getNodeValue();

	        if (node.getNodeName().equals("ROUTE"))
	        {
	            // When a DEF name repeats, the element visited last replaces the earlier one, so
	            // only that element can lose its DEF here.
	            defRoutes.put(name, node);
	        }
                else
	        {
	            defNames.put(name, node);
	        }  // end if-else is route
	    }  // end if there is a def

            // USE, atNode, fromNode and toNode all count as references to node names.
            nodeName = attListNodeMap.getNamedItem("USE");

            if (nodeName != null)
            {
	        String name = nodeName.getNodeValue();

	        if (useNames.get(name) == null)
	        {
	            // The stored object is a placeholder; only the presence of the key counts.
	            useNames.put(name, new Object());
                }  // end if not defined yet
            }  // end if there is a use

            nodeName = attListNodeMap.getNamedItem("atNode");

            if (nodeName != null)
            {
	        String name = nodeName.getNodeValue();

	        if (useNames.get(name) == null)
	        {
	            useNames.put(name, new Object());
                }  // end if not defined yet
            }  // end if there is an atNode

            nodeName = attListNodeMap.getNamedItem("fromNode");

            if (nodeName != null)
            {
	        String name = nodeName.getNodeValue();

	        if (useNames.get(name) == null)
	        {
	            useNames.put(name, new Object());
                }  // end if not defined yet
            }  // end if there is a fromNode

            nodeName = attListNodeMap.getNamedItem("toNode");

            if (nodeName != null)
            {
	        String name = nodeName.getNodeValue();

	        if (useNames.get(name) == null)
	        {
	            useNames.put(name, new Object());
	        }  // end if not defined yet
            }  // end if there is a toNode

            nodeName = attListNodeMap.getNamedItem("atRoute");

            if (nodeName != null)
            {
	        String name = nodeName.getNodeValue();

	        // atRoute counts only as a reference to a route name.
	        if (useRoutes.get(name) == null)
	        {
	            useRoutes.put(name, new Object());
                }  // end if not defined yet
            }  // end if there is an atRoute
        }  // end if there is an attribute list

        ChildList childNodes = node.getChildNodes();

        if (childNodes != null)
        {
            int numChildren = childNodes.getLength();

            for (int ii = 0; ii < numChildren; ii++)
            {
                Node childNode = childNodes.item(ii);

                // Non-element children such as text are skipped. Each node is recorded before its
                // children.
                if (childNode instanceof ElementNode)
                {
                    collectNames((ElementNode) childNode, useNames, defNames, useRoutes, defRoutes);
                }  // end if is element node
            }  // end for
        }  // end if there are children
    }  // end method collectNames()

}  // end class UnusedDefPruner

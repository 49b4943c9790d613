package unnamed;

/**
 * Maps a region element: at time 0 a Transform2D named for the region, moved to the region's
 * centre within the topLayout it is part of, is inserted into the scene's root group.
 */
public class RegionMapper extends AbstractMapper {

    private RegionElement region = null;

    public final void doMapping() {
        Vector2D size = new Vector2D(0, 0);
        SceneRoot root = null;
        for (TreeNode tn = region.getParent(); tn != null; tn = tn.getParent()) {
            if (tn instanceof RectangleElement && root == null)
                size = ((RectangleElement) tn).getSize();
            if (tn instanceof SceneRoot)
                root = (SceneRoot) tn;
        }
        if (root == null)
            return;
        NodeFactory factory = region.getContext();
        ElementNode par = factory.createElement("par");
        par.setAttribute("begin", ValueFormatter.formatSeconds(0L));
        ElementNode insert = factory.createElement("Insert");
        insert.setAttribute("atNode", root.getRootName());
        par.appendChild(insert);
        ElementNode transform = factory.createElement("Transform2D");
        String name = region.getNodeId(null);
        transform.setAttribute("DEF", name);
        region.getNodeMap().put(name, transform);
        transform.setAttribute("translation", region.getCenter(size).toString());
        insert.appendChild(transform);
        region.addHeadItem(par);
    }

    public final void init(AlroFenConverter converter, ElementBase element) throws Exception {
        super.init(converter, element);
        if (!(element instanceof RegionElement))
            throw new Exception("");
        region = (RegionElement) element;
    }
}

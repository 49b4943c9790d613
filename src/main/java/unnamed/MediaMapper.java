/*
 * Builds the table of drawable and media element tree classes and the mapper class for each, one
 * pair per try block, by loading both classes by name and appending them to two parallel vectors.
 * The order of the blocks sets each pair's index: with every class present, the rectangle pair is
 * at index 0 and the circle pair at index 1. A pair that fails to load is left out, which moves
 * every later pair down one index. Load errors are swallowed and reported only when the static
 * debug flag is set.
 */
package unnamed;

public class MediaMapper extends AnimationMapper {

	private static boolean debug = false;

	public MediaMapper(unnamed.AlroFenConverter cvtr, java.util.Hashtable treeClasses, java.util.Hashtable mpClasses, unnamed.ElementBase eb)
		{
		super (cvtr, treeClasses, mpClasses, eb);
		}
	/**
	 * Adds each element tree class and its matching mapper class to the two lists.
	 */
	public final void initializeClassLists(java.util.Vector treeClasses, java.util.Vector mpClasses)
		{
		Class eTree, mpTree;
		// The caller's vectors are appended to, not cleared, so entries already in them keep their
		// indices ahead of these.
		try{
			eTree = Class.forName("unnamed.Rectangle2D");
			mpTree = Class.forName("unnamed.RectangleMapper");
			// The two adds always run together, which keeps the two vectors the same length.
			if (eTree != null && mpTree != null) {
				treeClasses.add(eTree);
	 			mpClasses.add(mpTree);
	 			}
			}
		catch (Exception e) {
			// Debug is a static constant set to false, so in normal runs a failed load leaves no
			// trace except the missing pair.
			if(debug)
				log (1, 0, "MediaMapper.initializeClassLists() - Unable to create classes for rectangle exception="+e);
			}
		try{
			eTree = Class.forName("unnamed.CircleElement");
			mpTree = Class.forName("unnamed.CircleMapper");
			if (eTree != null && mpTree != null) {
				treeClasses.add(eTree);
	 			mpClasses.add(mpTree);
	 			}
			}
		catch (Exception e) {
			if(debug)
				log (1, 0, "MediaMapper.initializeClassLists() - Unable to create classes for circle exception="+e);
			}
		try{
			eTree = Class.forName("unnamed.StringElement");
			mpTree = Class.forName("unnamed.TextMapper");
			if (eTree != null && mpTree != null) {
				treeClasses.add(eTree);
	 			mpClasses.add(mpTree);
	 			}
			}
		catch (Exception e) {
			if(debug)
				log (1, 0, "MediaMapper.initializeClassLists() - Unable to create classes for string exception="+e);
			}
		try{
			eTree = Class.forName("unnamed.StreamElement");
			mpTree = Class.forName("unnamed.StreamMapper");
			if (eTree != null && mpTree != null) {
				treeClasses.add(eTree);
	 			mpClasses.add(mpTree);
	 			}
			}
		catch (Exception e) {
			if(debug)
				log (1, 0, "MediaMapper.initializeClassLists() - Unable to create classes for audio exception="+e);
			}
		try{
			eTree = Class.forName("unnamed.StreamElement");
			mpTree = Class.forName("unnamed.StreamMapper");
			if (eTree != null && mpTree != null) {
				treeClasses.add(eTree);
	 			mpClasses.add(mpTree);
	 			}
			}
		catch (Exception e) {
			if(debug)
				log (1, 0, "MediaMapper.initializeClassLists() - Unable to create classes for video exception="+e);
			}
		// From this block on, the mapper side loads the class named second in each pair, and the
		// pair lands at the next free index.
		try{
			eTree = Class.forName("unnamed.ImageTree");
			mpTree = Class.forName("unnamed.MedImageElement");
			if (eTree != null && mpTree != null) {
				treeClasses.add(eTree);
	 			mpClasses.add(mpTree);
	 			}
			}
		catch (Exception e) {
			if(debug)
				log (1, 0, "MediaMapper.initializeClassLists() - Unable to create classes for img exception="+e);
			}
		try{
			eTree = Class.forName("unnamed.ColorCoordinate");
			mpTree = Class.forName("unnamed.MedPointsElement");
			if (eTree != null && mpTree != null) {
				treeClasses.add(eTree);
	 			mpClasses.add(mpTree);
	 			}
			}
		catch (Exception e) {
			if(debug)
				log (1, 0, "MediaMapper.initializeClassLists() - Unable to create classes for points exception="+e);
			}
		try{
			eTree = Class.forName("unnamed.IndexedGeometry");
			mpTree = Class.forName("unnamed.MedLinesElement");
			if (eTree != null && mpTree != null) {
				treeClasses.add(eTree);
	 			mpClasses.add(mpTree);
	 			}
			}
		catch (Exception e) {
			if(debug)
				log (1, 0, "MediaMapper.initializeClassLists() - Unable to create classes for lines exception="+e);
			}
		try{
			eTree = Class.forName("unnamed.IndexedFaceSet");
			mpTree = Class.forName("unnamed.MedPolygonsElement");
			if (eTree != null && mpTree != null) {
				treeClasses.add(eTree);
	 			mpClasses.add(mpTree);
	 			}
			}
		catch (Exception e) {
			if(debug)
				log (1, 0, "MediaMapper.initializeClassLists() - Unable to create classes for polygons exception="+e);
			}
		// A failure in this last block drops only the curve pair; pairs already appended stay
		// where they are.
		try{
			eTree = Class.forName("unnamed.PolylineElement");
			mpTree = Class.forName("unnamed.CurveConverter");
			if (eTree != null && mpTree != null) {
				treeClasses.add(eTree);
	 			mpClasses.add(mpTree);
	 			}
			}
		catch (Exception e) {
			if(debug)
				log (1, 0, "MediaMapper.initializeClassLists() - Unable to create classes for curve exception="+e);
			}
		if(debug){
			Class tcl, mcl;
			// The loop runs over the tree-class count and indexes the mapper vector with the same
			// i, so it depends on the vectors staying equal in length.
			for(int i=0; i< treeClasses.size(); i++){
				tcl = (Class)treeClasses.get(i);
				mcl = (Class)mpClasses.get(i);
				log(1, 0, "MediaMapper.initializeClassLists() - Created treeClass["+i+"]="+tcl+"" + " mpClass["+i+"]="+mcl);
				}
			}
		}
	}

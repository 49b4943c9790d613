/*
 * Builds the table for document-structure elements (scene root, layout, top-level rectangle, meta
 * and body), pairing each element tree class with its mapper class. Both classes are loaded by
 * name and appended together to two parallel vectors, so index i in one names the mapper for index
 * i in the other. Each pair has its own try block, so one class that cannot be found removes only
 * that pair, and the error is logged only when debug is on.
 */
package unnamed;

public class StructureMapper extends AnimationMapper {

	private static boolean debug = false;

	public StructureMapper(unnamed.AlroFenConverter cvtr, java.util.Hashtable treeClasses, java.util.Hashtable mpClasses, unnamed.ElementBase eb)
		{
		super (cvtr, treeClasses, mpClasses, eb);
		}
	/**
	 * Adds each element tree class and its matching mapper class to the two lists.
	 */
	public final void initializeClassLists(java.util.Vector treeClasses, java.util.Vector mpClasses)
		{
		Class eTree, mpTree;
		// The scene-root pair is tried first, so when it loads it takes the first free index in
		// both vectors.
		try{
			eTree = Class.forName("unnamed.SceneRoot");
			mpTree = Class.forName("unnamed.XmtoSceneMapper");
			if (eTree != null && mpTree != null) {
				treeClasses.add(eTree);
	 			mpClasses.add(mpTree);
	 			}
			}
		catch (Exception e) {
			if(debug)
				log (1, 0, "StructureMapper.initializeClassLists() - Unable to create classes for XMTO exception="+e);
			}
		try{
			eTree = Class.forName("unnamed.LayoutElement");
			mpTree = Class.forName("unnamed.LayoutMapper");
			if (eTree != null && mpTree != null) {
				treeClasses.add(eTree);
	 			mpClasses.add(mpTree);
	 			}
			}
		catch (Exception e) {
			if(debug)
				log (1, 0, "StructureMapper.initializeClassLists() - Unable to create classes for layout exception="+e);
			}
		// The rectangle element class is paired here with the top-layout mapper, not the plain
		// rectangle mapper.
		try{
			eTree = Class.forName("unnamed.RectangleElement");
			mpTree = Class.forName("unnamed.TopLayoutMapper");
			if (eTree != null && mpTree != null) {
				treeClasses.add(eTree);
	 			mpClasses.add(mpTree);
	 			}
			}
		catch (Exception e) {
			if(debug)
				log (1, 0, "StructureMapper.initializeClassLists() - Unable to create classes for topLayout exception="+e);
			}
		try{
			eTree = Class.forName("unnamed.MetaElement");
			mpTree = Class.forName("unnamed.MetaMapper");
			if (eTree != null && mpTree != null) {
				treeClasses.add(eTree);
	 			mpClasses.add(mpTree);
	 			}
			}
		catch (Exception e) {
			if(debug)
				log (1, 0, "StructureMapper.initializeClassLists() - Unable to create classes for topLayout exception="+e);
			}
		// The body pair is tried last, so its index equals the number of pairs that loaded before
		// it.
		try{
			eTree = Class.forName("unnamed.BodyElement");
			mpTree = Class.forName("unnamed.BodyMapper");
			if (eTree != null && mpTree != null) {
				treeClasses.add(eTree);
	 			mpClasses.add(mpTree);
	 			}
			}
		catch (Exception e) {
			if(debug)
				log (1, 0, "StructureMapper.initializeClassLists() - Unable to create classes for body exception="+e);
			}
		if(debug){
			Class tcl, mcl;
			// Uses the same index in both vectors, which holds only while every add happens in
			// pairs as above.
			for(int i=0; i< treeClasses.size(); i++){
				tcl = (Class)treeClasses.get(i);
				mcl = (Class)mpClasses.get(i);
				log(1, 0, "StructureMapper.initializeClassLists() - Created treeClass["+i+"]="+tcl+"" + " mpClass["+i+"]="+mcl);
				}
			}
		}
	}

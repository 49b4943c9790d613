/*
 * Registers the body, group and region element tree classes, each with its mapper class, by
 * loading the classes by name and appending each pair to two parallel vectors. Each pair is tried
 * separately, so a missing class drops only its own pair while the others are still registered.
 */
package unnamed;

public class GroupMapper extends AnimationMapper {

	private static boolean debug = false;

	public GroupMapper(unnamed.AlroFenConverter cvtr, java.util.Hashtable treeClasses, java.util.Hashtable mpClasses, unnamed.ElementBase eb)
		{
		super (cvtr, treeClasses, mpClasses, eb);
		}
	/**
	 * Adds each element tree class and its matching mapper class to the two lists.
	 */
	public final void initializeClassLists(java.util.Vector treeClasses, java.util.Vector mpClasses)
		{
		Class eTree, mpTree;
		// Both lookups finish before either add, so a failure on the second class leaves both
		// vectors untouched and index i still pairs a tree class with its mapper.
		try{
			eTree = Class.forName("unnamed.BodyElement");
			mpTree = Class.forName("afy");
			if (eTree != null && mpTree != null) {
				treeClasses.add(eTree);
	 			mpClasses.add(mpTree);
	 			}
			}
		catch (Exception e) {
			if(debug)
				log (1, 0, "GroupMapper.initializeClassLists() - Unable to create classes for body exception="+e);
			}
		try{
			eTree = Class.forName("t1");
			mpTree = Class.forName("af0");
			if (eTree != null && mpTree != null) {
				treeClasses.add(eTree);
	 			mpClasses.add(mpTree);
	 			}
			}
		catch (Exception e) {
			if(debug)
				log (1, 0, "GroupMapper.initializeClassLists() - Unable to create classes for group exception="+e);
			}
		try{
			eTree = Class.forName("unnamed.RegionElement");
			mpTree = Class.forName("unnamed.RegionMapper");
			if (eTree != null && mpTree != null) {
				treeClasses.add(eTree);
	 			mpClasses.add(mpTree);
	 			}
			}
		catch (Exception e) {
			if(debug)
				log (1, 0, "GroupMapper.initializeClassLists() - Unable to create classes for region exception="+e);
			}
		if(debug){
			Class tcl, mcl;
			// Each logged row shows the tree class and mapper class sharing index i. Pairs that
			// failed to load are absent rather than null, so the indices shift down.
			for(int i=0; i< treeClasses.size(); i++){
				tcl = (Class)treeClasses.get(i);
				mcl = (Class)mpClasses.get(i);
				log(1, 0, "GroupMapper.initializeClassLists() - Created treeClass["+i+"]="+tcl+"" + " mpClass["+i+"]="+mcl);
				}
			}
		}
	}

/*
 * Registers one pairing of an element tree class with the mapper class that handles it, loading
 * both by name through reflection and appending them to parallel vectors supplied by the caller.
 * If either class cannot be loaded, the pairing is dropped silently, and with the static debug
 * flag set, the failure and the final list contents are logged.
 */
package unnamed;

public class AugmentationMapper extends AnimationMapper {

	private static boolean debug = false;

	public AugmentationMapper(unnamed.AlroFenConverter cvtr, java.util.Hashtable treeClasses, java.util.Hashtable mpClasses, unnamed.ElementBase eb)
		{
		super (cvtr, treeClasses, mpClasses, eb);
		}

	/**
	 * Adds each element tree class and its matching mapper class to the two lists.
	 */
	public final void initializeClassLists(java.util.Vector treeClasses, java.util.Vector mpClasses)
		{
		Class eTree, mpTree;
		try{
			eTree = Class.forName("unnamed.BackdropElement");
			mpTree = Class.forName("unnamed.AugBackdropMapper");
			if (eTree != null && mpTree != null) {
				treeClasses.add(eTree);
	 			mpClasses.add(mpTree);
	 			}
			}
		catch (Exception e) {
			if(debug)
				log (1, 0, "AugmentationMapper.initializeClassLists() - Unable to create class for backdrop exception="+e);
			}
		if(debug){
			Class tcl, mcl;
			// Reads both vectors with the same index, so it relies on the caller passing them in
			// with equal lengths.
			for(int i=0; i< treeClasses.size(); i++){
				tcl = (Class)treeClasses.get(i);
				mcl = (Class)mpClasses.get(i);
				log(1, 0, "AugmentationMapper.initializeClassLists() - Created treeClass["+i+"]="+tcl+"" + " mpClass["+i+"]="+mcl);
				}
			}
		}
	}

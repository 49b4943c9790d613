/*
 * Registers the property child elements (font style, material, outline, chroma key and texture),
 * each paired with the converter class that maps it. Both classes of a pair are loaded by name and
 * appended together to two parallel vectors passed in by the caller, in the order of the blocks. A
 * pair whose classes cannot be loaded is skipped without an error, and later pairs move up one
 * index. With the static debug flag set, each failure and the final pairs are logged.
 */
package unnamed;

public class XmediaChildrenMapper extends AnimationMapper {

	private static boolean debug = false;

	public XmediaChildrenMapper(unnamed.AlroFenConverter cvtr, java.util.Hashtable treeClasses, java.util.Hashtable mpClasses, unnamed.ElementBase eb)
		{
		super (cvtr, treeClasses, mpClasses, eb);
		}

	/**
	 * Adds each element tree class and its matching mapper class to the two lists.
	 */
	public final void initializeClassLists(java.util.Vector treeClasses, java.util.Vector mpClasses)
		{
		Class eTree, mpTree;
		// Pairs are added in the order font style, material, outline, chroma key, texture, so with
		// all classes present their indices are 0 to 4 after any existing entries.
		try{
			eTree = Class.forName("unnamed.FontStyleElement");
			mpTree = Class.forName("unnamed.FontStyleConverter");
			// The adds happen only after both lookups succeed, so a half-loaded pair never leaves
			// one vector longer than the other.
			if (eTree != null && mpTree != null) {
				treeClasses.add(eTree);
	 			mpClasses.add(mpTree);
	 			}
			}
		catch (Exception e) {
			if(debug)
				log (1, 0, "XmediaChildrenMapper.initializeClassLists() - Unable to create classes for fontStyle exception="+e);
			}
		try{
			eTree = Class.forName("unnamed.Material2DElement");
			mpTree = Class.forName("unnamed.MaterialConverter");
			if (eTree != null && mpTree != null) {
				treeClasses.add(eTree);
	 			mpClasses.add(mpTree);
	 			}
			}
		catch (Exception e) {
			if(debug)
				log (1, 0, "XmediaChildrenMapper.initializeClassLists() - Unable to create classes for material exception="+e);
			}
		try{
			eTree = Class.forName("unnamed.OutlineElement");
			mpTree = Class.forName("unnamed.OutlineConverter");
			if (eTree != null && mpTree != null) {
				treeClasses.add(eTree);
	 			mpClasses.add(mpTree);
	 			}
			}
		catch (Exception e) {
			// Exceptions are caught per block so one missing converter does not stop the remaining
			// blocks.
			if(debug)
				log (1, 0, "XmediaChildrenMapper.initializeClassLists() - Unable to create classes for outline exception="+e);
			}
		try{
			eTree = Class.forName("unnamed.ChromakeyElement");
			mpTree = Class.forName("unnamed.ChromakeyConverter");
			if (eTree != null && mpTree != null) {
				treeClasses.add(eTree);
	 			mpClasses.add(mpTree);
	 			}
			}
		catch (Exception e) {
			if(debug)
				log (1, 0, "XmediaChildrenMapper.initializeClassLists() - Unable to create classes for chromakey exception="+e);
			}
		try{
			eTree = Class.forName("unnamed.TextureElement");
			mpTree = Class.forName("unnamed.TextureConverter");
			if (eTree != null && mpTree != null) {
				treeClasses.add(eTree);
	 			mpClasses.add(mpTree);
	 			}
			}
		catch (Exception e) {
			if(debug)
				log (1, 0, "XmediaChildrenMapper.initializeClassLists() - Unable to create classes for texture exception="+e);
			}
		// The dump reads the mapper vector with each tree-class index, so it expects both vectors
		// to be the same length.
		if(debug){
			Class tcl, mcl;
			for(int i=0; i< treeClasses.size(); i++){
				tcl = (Class)treeClasses.get(i);
				mcl = (Class)mpClasses.get(i);
				log(1, 0, "XmediaChildrenMapper.initializeClassLists() - Created treeClass["+i+"]="+tcl+"" + " mpClass["+i+"]="+mcl);
				}
			}
		}
	}

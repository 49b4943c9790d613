/*
 * Attribute mapper for timing attributes that answers only "begin", reducing it to a single
 * resolved time. A fixed set of other timing names always yields null, and every other name falls
 * through to the base mapper.
 */
package unnamed;

public class TimedAttributeMapper extends AttributeMapperBase {

	private static boolean debug = false;

	public TimedAttributeMapper(java.io.PrintWriter wrtr, java.io.PrintWriter eWrtr) {
		super (wrtr, eWrtr);
	}
	/**
	 * Return the first entry of type 1 with a non-negative time; an entry of
	 * type 11 is searched through its list of times.
	 */
	private TimingValue firstResolvedTime(TimingValue bd)
		{
		if(bd == null)
			return null;
		java.util.Vector tl = null;
		// A type 11 value holds a list of times and is searched in order. Any other value is
		// wrapped in a one-item list, so both cases share the same loop.
		if(bd.getType() == 11){
			tl = bd.getTimeList();
			}
		else{
			tl = new java.util.Vector();
			tl.add(bd);
			}
		for( java.util.Enumeration e = tl.elements(); e.hasMoreElements(); ){
			bd = (TimingValue)e.nextElement();
			if(bd.getType() == 1){
				// Negative times are skipped. For the list [type 1 at -1 ms, type 1 at 500 ms],
				// the 500 ms entry is returned.
				if(bd.getMillis() >=0){
					return bd;
					}
				}
			}
		return null;
		}
	public final Object getAttribute(unnamed.AnimationElement elem, String name) {
		if(elem != null && name != null){
			if(name.equals("begin")){
				return firstResolvedTime(elem.getBegin());
				}
			else if(name.equals("end")){
				return null;
				}
			else if(name.equals("repeatCount")){
				return null;
				}
			else if(name.equals("repeatDur")){
				return null;
				}
			else if(name.equals("restartDefault")){
				return null;
				}
			else if(name.equals("restart")){
				return null;
				}
			else
				return super.getAttribute(elem, name);
			}
		// A null element or name gives null and is never passed on to the base mapper.
		return null;
		}
	public final boolean isConstant()
		{
		return true;
		}
	public final int getPriority()
		{
		return 0;
		}
}

/*
 * Represents an immutable time in milliseconds that can also be indefinite or unresolved. Definite
 * times order by millis, indefinite sits above every definite time, and unresolved sits above
 * everything resolved. equalTo, hashCode and compareTo follow that order, so values work as sorted
 * or hashed keys. The arithmetic helpers let unresolved override indefinite in their results.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class TimeValue implements Comparable {
	private final long millis;
	private final boolean resolved;
	private final boolean indefinite;

	public TimeValue() {
		// time value is unresolved at creation
		resolved = false;
		indefinite = false;
		millis = 0;
	}

	public TimeValue(long millis) {
		// time value is definite time value
		resolved = true;
		indefinite = false;
		this.millis = millis;
	}

	public TimeValue(String value) {
		// time value is "indefinite" or unresolved
		if (value!=null && value.equals("indefinite")) {
			// time value is indefinite
			resolved = true;
			indefinite = true;
			millis = 0;
		} else {
			// time value is "unresolved"
			resolved = false;
			indefinite = false;
			millis = 0;
		}
	}

	public TimeValue(TimeValue t) {
	    boolean res=t.isResolved();
	    boolean indef;
	    long mil;
	    // The getters throw for the special states, so each exception is mapped back to the
	    // matching state; a definite t copies its millis.
	    try{
		indef=t.isIndefinite();
		mil=t.getMillis();
	    }catch(UnresolvedException e){
		res=false;
		indef=false;
		mil=0;
	    }
	    catch(IndefiniteException e1){
		res=true;
		indef=true;
		mil=0;
	    }
	    resolved=res;
	    indefinite=indef;
	    millis=mil;
	}

	public final int hashCode(){
	    if(!resolved){
		return "unresolved".hashCode();
	    }
	    if(indefinite){
		return "indefinite".hashCode();
	    }
	    // Folds the high 32 bits into the low ones, so millis 5 hashes to 5 and equal definite
	    // times hash alike.
	    long tmp= millis ^ (millis >> 32);
	    return (int)tmp;
	}

	public final String toString(){
	    if(!resolved){
		return "unresolved";
	    }
	    if(indefinite){
		return "indefinite";
	    }
	    // Long.MAX_VALUE and -Long.MAX_VALUE print as "infinity" and "-infinity"; Long.MIN_VALUE
	    // still prints as a number.
	    if(millis==Long.MAX_VALUE){
		return "infinity";
	    }else{
	    if(millis==-Long.MAX_VALUE){
		return "-infinity";
	    }
	    return String.valueOf(millis);
	    }
	}

	public final boolean isResolved() {
	    return resolved;
	}

	public final boolean isIndefinite() throws UnresolvedException {
	    if (!resolved)
		throw new UnresolvedException();
	    return indefinite;
	}

	public final boolean isDefinite() {
	    if (resolved == true && indefinite == false)
		return true;
	    return false;
	}

	public final long getMillis() throws UnresolvedException, IndefiniteException {
	    if (resolved == false)
		throw new UnresolvedException();
	    if (indefinite == true)
		throw new IndefiniteException();
	    return millis;
	}

	/**
	 * Two unresolved values are equal, two indefinite values are equal, and definite values are
	 * equal only when their millis match.
	 */
	public final boolean equalTo(TimeValue t) {
		try {
			if (this.isResolved()==false) {
				if(t.isResolved()==false){
					return true;
				}else{
					return false;
				}
			}
			if (this.isIndefinite()==true) {
				if(t.isResolved()==true && t.isIndefinite()==true) {
					return true;
				}else{
					return false;
				}
			}
			if (t.isResolved()==true && t.isIndefinite()==false) {
				if(this.getMillis()==t.getMillis()) {
					return true;
				}else{
					return false;
				}
			} else {
				return false;
			}
		}catch (Exception ex){
		    System.out.println("Time pos=2");
		ex.printStackTrace();
		    return false;
		}
	}

	public final boolean lessThan(TimeValue t) {
	    // Defined as not greaterOrEqual, so 1000 is less than indefinite, and an unresolved value
	    // is less than nothing.
	    return greaterOrEqual(t)==false;
	}

	public final boolean greaterThan(TimeValue t) {
		try{
			// An unresolved value is greater than any resolved one, and an indefinite value is
			// greater than any definite one. A definite value compares millis and is never greater
			// than either special state.
			if (this.isResolved()==false) {
				if (t.isResolved()==true) {
					return true;
				}else{
					return false;
				}
			}
			if (this.isIndefinite()==true) {
				if (t.isResolved()==true && t.isIndefinite()==false) {
					return true;
				}else{
					return false;
				}
			}
			if (t.isResolved()==true && t.isIndefinite()==false) {
				if(this.getMillis()>t.getMillis()) {
					return true;
				}else{
					return false;
				}
			} else {
				return false;
			}
		}catch (Exception ex){
		System.out.println("Time pos=1");
		ex.printStackTrace();
		    return false;
		}
	}

	public final boolean greaterOrEqual(TimeValue t) {
		return greaterThan(t)	//or
			 | equalTo(t);
	}

	public final boolean lessOrEqual(TimeValue t) {
	    // As the negation of greaterThan, this also holds for equal values such as 500 and 500,
	    // and for any definite value against indefinite.
	    return this.greaterThan(t)==false;
	}

	public final int compareTo(Object o) {
		// Because equalTo is tried first, the result is 0 exactly when equals is true, which
		// TreeMap uses to merge keys.
		int result=1;
		if (o instanceof TimeValue) {
			TimeValue v = (TimeValue)o;
			if(this.equalTo(v)==true){
				result=0;
			}	else if (this.lessThan(v)==true) {
				result=-1;
			} else if (this.greaterThan(v)==true) {
				result=1;
			} else{
				result=1;
			}
		}
		return result;
	}

	public final boolean equals(Object o) {
		boolean result=false;
		if (o instanceof TimeValue) {
			result=this.equalTo((TimeValue)o);
		}
		return result;
	}

    public static TimeValue add(TimeValue t1, TimeValue t2){
	TimeValue t;
	// Unresolved takes precedence over indefinite, so unresolved plus indefinite gives unresolved,
	// while 300 plus 200 gives 500; a long overflow wraps around as Java arithmetic does.
	if(t1.isResolved()==false || t2.isResolved()==false){
	    t=new TimeValue("unresolved");
	} else {
	    try {
		if(t1.isIndefinite()==true || t2.isIndefinite()==true){
		    t = new TimeValue("indefinite");
		} else {
		    //assert resolved
		    long mils1=t1.getMillis();
		    long mils2=t2.getMillis();
		    t = new TimeValue(mils1 + mils2);
		}
	    }catch(UnresolvedException e){
		System.out.println("Time pos=" + 4);
		e.printStackTrace();
		t=new TimeValue("unresolved");
	    }catch(IndefiniteException e){
		System.out.println("Time pos=" + 4);
		e.printStackTrace();
		t=new TimeValue("indefinite");
	    }

	}
	return t;
    }

    public static TimeValue subtract(TimeValue t1, TimeValue t2){
	TimeValue t;
	// Follows the same rules as add, so indefinite minus indefinite is indefinite, not zero.
	if(t1.isResolved()==false || t2.isResolved()==false){
	    t=new TimeValue("unresolved");
	} else {
	    try {
		if(t1.isIndefinite()==true || t2.isIndefinite()==true){
		    t = new TimeValue("indefinite");
		} else {
		    //assert resolved
		    long mils1=t1.getMillis();
		    long mils2=t2.getMillis();
		    t = new TimeValue(mils1 - mils2);
		}
	    }catch(UnresolvedException e){
		System.out.println("Time pos=" + 4);
		e.printStackTrace();
		t=new TimeValue("unresolved");
	    }catch(IndefiniteException e){
		System.out.println("Time pos=" + 4);
		e.printStackTrace();
		t=new TimeValue("indefinite");
	    }

	}
	return t;
    }

    public static TimeValue multiply(TimeValue t1, TimeValue t2){
	TimeValue t;
        if(t1.isResolved()==false || t2.isResolved()==false){
	    t=new TimeValue("unresolved");
	} else {
	    try {
		if(t1.isIndefinite()==true || t2.isIndefinite()==true){
		    t = new TimeValue("indefinite");
		} else {
		    // Both values are definite here, so a zero factor returns 0 and otherwise the millis
		    // are multiplied; indefinite times 0 was already turned into indefinite above.
		    if((t1.isDefinite() && t1.getMillis()==0) || (t2.isDefinite() && t2.getMillis()==0)){
			return new TimeValue(0);
		    }
		    else if (t1.isDefinite()==false || t2.isDefinite()==false){
			return new TimeValue("indefinite");
		    }
		    else{
			//assert resolved
			long mils1=t1.getMillis();
			long mils2=t2.getMillis();
			t = new TimeValue(mils1 * mils2);
		    }
		}
	    }catch(UnresolvedException e){
		System.out.println("Time pos=" + 4);
		e.printStackTrace();
		t=new TimeValue("unresolved");
	    }catch(IndefiniteException e){
		System.out.println("Time pos=" + 4);
		e.printStackTrace();
		t=new TimeValue("indefinite");
	    }
	}
	return t;
    }

    /**
     * An f of -1 makes any resolved value indefinite. An f of 0 gives 0 for a definite value and
     * indefinite for an indefinite one. Otherwise millis times f is computed in float and
     * truncated toward zero, so 1001 scaled by 0.5 gives 500, and float precision limits exactness
     * for large millis.
     */
    public static TimeValue scale(TimeValue t1, float f){
	try{
	    if(t1.isResolved() == false){
		return new TimeValue();
	    }
	    else if(f==-1){
		return multiply(t1, new TimeValue("indefinite"));
	    }
	    else if(f==0){
		return multiply(t1, new TimeValue(0));
	    }
	    else if(t1.isIndefinite()==true){
		return new TimeValue("indefinite");
	    }
	    else {
		long mils=t1.getMillis();
		Float tmp=new Float((float)mils*f);
		mils=tmp.longValue();
		return new TimeValue(mils);
	    }

	}catch(Exception e ){
	    return new TimeValue();
	}
    }

    /**
     * Keeps the first of equal maxima and returns null for a null or empty vector; an unresolved
     * element beats all others.
     */
    public static TimeValue max(Vector m){
	if(m==null){
	    return null;
	}
	TimeValue m_max;
	TimeValue tmp;
	m_max=null;
	for(Enumeration e=m.elements();e.hasMoreElements();){
	    tmp=(TimeValue)e.nextElement();
	    if(m_max==null || (tmp.greaterThan(m_max)==true))
		m_max=tmp;
	}
	return m_max;
    }

    /**
     * Mirrors max but uses lessThan, so a definite element beats indefinite and unresolved ones,
     * and the first of equal minima is kept.
     */
    public static TimeValue min(Vector m){
	if(m==null){
	    return null;
	}
	TimeValue m_min;
	TimeValue tmp;
	m_min=null;
	for(Enumeration e=m.elements();e.hasMoreElements();){
	    tmp=(TimeValue)e.nextElement();
	    if(m_min==null || (tmp.lessThan(m_min)==true)){
		m_min=tmp;
	    }
	}
	return m_min;
    }
}

/*
 * Pairs a begin and an end TimeValue and provides the span arithmetic the timing code uses.
 * Neither bound is ever null: the default constructor, setBegin, setEnd and setBounds replace null
 * with an unresolved TimeValue, and the other constructors route through setBounds. union shifts
 * spans by adding their bounds and intersect combines them. equals and hashCode depend only on the
 * two bounds.
 */
package unnamed;

public class TimeSpan {		
		
    private TimeValue begin;
    private TimeValue end;
    
    public TimeSpan() {
	this.begin = new TimeValue("unresolved");
	this.end = new TimeValue("unresolved");
    }

    

    public TimeSpan(TimeSpan span) {
	// Copies the references to the other span's bounds. A later setBegin or setEnd on either span
	// rebinds only that span's field, so the other span is left untouched.
	this(span.getBegin(), span.getEnd());
    }
    
    public TimeSpan(TimeValue begin, TimeValue end) {
	this.setBounds(begin, end);	
    } 

    
    
    // Adds the begins and the ends of both spans pairwise.
    public static TimeSpan union(TimeSpan b1, TimeSpan b2) {
	TimeValue u_start = TimeValue.add(b1.getBegin(), b2.getBegin());
	TimeValue u_end = TimeValue.add(b1.getEnd(), b2.getEnd());
	return new TimeSpan(u_start, u_end);		
    }
    
    public static TimeSpan union(TimeSpan b1, TimeValue delta) {
	// The single value becomes a zero-length span so both bounds get the same shift: (2,5) with
	// delta 3 gives (5,8).
	return union(b1, new TimeSpan(delta, delta));
    }    
    
    // Takes the earlier begin and the later end of both spans.
    public static TimeSpan intersect(TimeSpan b1, TimeSpan b2) {
	TimeValue i_start = null;
	if (b1.getBegin().lessThan(b2.getBegin())) {
	    i_start = b1.getBegin();
	} else {
	    i_start = b2.getBegin();
	}
	
	TimeValue i_end = null;
	if (b1.getEnd().greaterThan(b2.getEnd())) {
	    i_end = b1.getEnd();
	} else {
	    i_end = b2.getEnd();
	}
	
	return new TimeSpan(i_start, i_end);		
    }
    
    public final boolean equals(Object span) {
	boolean result = false;
	
	if (span != null) {
	    if (span instanceof TimeSpan) {
		result = ((begin.equals(((TimeSpan)span).getBegin()))&(end.equals(((TimeSpan)span).getEnd())));		
	    }
	} 
	
	return result;
    }
    
    public final TimeValue getBegin() {
	return begin;
    }
    
    public final TimeValue getDuration() {
	// End minus begin; for example, (2,5) gives 3.
	return TimeValue.subtract(end, begin);
    }
    
    public final TimeValue getEnd() {
	return end;
    }
    
    public final int hashCode() {
	return begin.hashCode() + end.hashCode();
    }
    
    public final boolean isDefined() {
	// Both bounds must be resolved; the non-short-circuit & evaluates both calls.
	return begin.isResolved() & end.isResolved();
    }

    public final boolean isBeforeEnd() {
	// True when begin lies after end, as in (5,2); adjustBounds uses it to spot spans clipped
	// below their begin.
	return begin.greaterThan(end);
    }
    
    public final boolean isValid() {
	return isDefined() && begin.equalTo(end);
	
    }
    
    public final void setBegin(TimeValue newBegin) {
	if (newBegin == null) {
	    begin = new TimeValue("unresolved");
	} else {
	    begin = newBegin;
	}
    }
    
    public final void setEnd(TimeValue newEnd) {		
	if (newEnd == null) {
	    end = new TimeValue("unresolved");
	} else {
	    end = newEnd;
	}
    }

    public final void setBounds(TimeValue newBegin, TimeValue newEnd) {		
	if (newBegin == null) {
	    begin = new TimeValue("unresolved");
	} else {
	    begin = newBegin;
	}
	if (newEnd == null) {
	    end = new TimeValue("unresolved");
	} else {
	    end = newEnd;
	}
    }
    
    public final String toString() {
	StringBuffer buffer = new StringBuffer();
	
	buffer.append("(").append(begin.toString()).append(",").append(end.toString()).append(")");
	return buffer.toString();			
    }    
}

/*
 * Unless an intrinsic duration is already resolved, stores and returns an indefinite one instead
 * of asking the media source.
 */
package unnamed;

public class IndefiniteMediaElement extends MediaTimingElement {
    public IndefiniteMediaElement() {
	this(null, new Integer(-1), null);
    }

    public IndefiniteMediaElement(AttributeMapperBase attrs, Integer idArg, TimeNode parentArg) {
	super(attrs, idArg, parentArg);
    }

    public final TimeValue getIntrinsicDur() {
	if (getIntrinsicDurValue().isResolved()) {
	    return getIntrinsicDurValue();
	}
	setIntrinsicDur(new TimeValue("indefinite")) ;
	return getIntrinsicDurValue();
    }
}

/*
 * Represents a timing element for a media source whose intrinsic duration is read once from the
 * source through CoordinateParser and then cached. computeImplicitDur combines that duration with
 * the sync offset according to the sync mode, which the constructor sets to 0.
 */
package unnamed;

public class MediaTimingElement extends TimingElement {

    private static boolean debug = false;

    private String src = null;

    public MediaTimingElement() {
	this(null, new Integer(-1), null);
    }

    public MediaTimingElement(AttributeMapperBase attrs, Integer idArg, TimeNode parentArg) {
	super(attrs, idArg, parentArg);
	setSyncMode(0);
    }

    public final void setSrc(String srcVal){
	src=srcVal;
    }

    public TimeValue getIntrinsicDur(){
	if(getIntrinsicDurValue().isResolved()){
	    return getIntrinsicDurValue();
	}
	if (debug){
	    log.println(getPriority()+" media src=" + src);
	}

	// An unrecognised media type gets a zero duration, which counts as resolved, so the parser is
	// not consulted again.
	CoordinateParser cp=new CoordinateParser(src);
	//if it returns 0 we have a mediatype we dont recognize
	if(cp.getMediaType()!=0){
	    setIntrinsicDur(new TimeValue(cp.getDuration()));
	    if (debug){
		log.println(getPriority()+" media intrinsic dur=" + getIntrinsicDurValue());
	    }
	}else{
	    setIntrinsicDur(new TimeValue(0L));
	    if (debug){
		log.println(getPriority()+" unknown media type. intrinsic dur=" + getIntrinsicDurValue());
	    }
	}
	return getIntrinsicDurValue();
    }


    public final TimeValue computeImplicitDur(){

	if(getImplicitDur().isResolved()){
	    return getImplicitDur();
	}

	// Mode 0 uses the intrinsic length. Modes 1 and 2 take the offset only after the container
	// ended and the intrinsic length is not ahead of it. Mode 3 takes the intrinsic length once
	// the offset reaches it. Mode 4 waits for the container to end. In any other case the value
	// stays as it was, and the next call tries again.
	TimeValue syncOffset= cachedSyncOffset(getCurrentTime());
	switch (getSyncMode()) {

	case 0: setImplicitDur(getIntrinsicDur()); break;

	case 1:
	case 2:
	    if (isContainerEnded()) {
		if (getIntrinsicDur().lessOrEqual(syncOffset)) {
		    setImplicitDur(syncOffset);
		}
	    }
	    break;

	case 3:
	    if (getIntrinsicDur().lessOrEqual(syncOffset)) {
		setImplicitDur(getIntrinsicDur());
	    } else if (isContainerEnded()) {
		setImplicitDur(syncOffset);
	    }
	    break;

	case 4:
	    if (isContainerEnded()) {
		setImplicitDur(syncOffset);
	    }
	    break;
	}

	return getImplicitDur();
    }



  }

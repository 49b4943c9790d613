/*
 * Represents a timing element with a fixed sync mode of 2. Both sync setters are overridden to do
 * nothing, and a fill or fill-default value of 4 is ignored.
 */
package unnamed;

public class SeqElement extends TimingElement {

 private static boolean debug = false;

    public SeqElement() {
	this(null, new Integer(-1), null);
    }

    public SeqElement(AttributeMapperBase attrs, Integer idArg, TimeNode parentArg) {
	super(attrs, idArg, parentArg);
	// Calls the parent's setter directly because the overrides below discard every call, including
	// one made from this constructor.
	super.setSyncModeWithId(2, new Integer(-1));
    }

    // the sync mode of a seq is fixed
    public final void setSyncModeWithId(int syncVal, Integer idArg){
	if(debug){
	    log.println("ignored seq setendsyncrule");
	}
    }

    public final void setSyncMode(int syncVal){
	if(debug){
	    log.println("ignored seq setendsyncrule");
	}
    }

    //seq ignores repeat fill
    public final void setFill(int fillVal){
	    if(fillVal==4){ //fill=repeat
	    if(debug){
		log.println(getPriority()+" fill transition ignored for par");
	    }
	    }
	    else super.setFill(fillVal);
	}

    public final void setFillDefault(int fillVal){
	    if(fillVal==4){ //fill=repeat
	    if(debug){
		log.println(getPriority()+" fill default transition ignored for par");
	    }
	    }
	    else super.setFillDefault(fillVal);
	}
}

/*
 * Represents a timing element whose three-argument constructor sets sync mode 1. A sync rule of 0
 * is dropped, and a fill or fill-default value of 4 is ignored, while other values pass to the
 * parent class.
 */
package unnamed;

public class ParElement extends TimingElement {

    private static boolean debug = false;

    public ParElement() {
	// Unlike the three-argument constructor, this one calls the parent constructor directly and
	// never sets sync mode 1.
	super(null, new Integer(-1), null);
    }

    public ParElement(AttributeMapperBase attrs, Integer idArg, TimeNode parentArg) {
	super(attrs, idArg, parentArg);
	setSyncMode(1);
    }

    public final void setSyncModeWithId(int syncRule, Integer setId){
      if (syncRule != 0)
	super.setSyncModeWithId(syncRule, setId);
    }

    public final void setSyncMode(int syncRule){
	setSyncModeWithId(syncRule, new Integer(-1));
    }

    //par ignores repeat fill
    public final void setFill(int fillRule){
  	    if(fillRule==4){ //fill=repeat
		if(debug){
		   log.println(getPriority()+" fill transition ignored for par");
		}
	    }
	    else super.setFill(fillRule);
	}

    public final void setFillDefault(int fillRule){
	    if(fillRule==4){ //fill=repeat
		if(debug){
		    log.println(getPriority()+" fill default transition ignored for par");
		}
	    }
	    else super.setFillDefault(fillRule);
	}
}

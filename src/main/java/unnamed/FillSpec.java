/*
 * Holds a start list and an end list of integer fill modes and converts them to and from text such
 * as "hold,linear;stop". The string constructor runs parseSpec, which splits on ';' and hands each
 * half to parseModes, which keeps only the modes allowed on that side. toString writes the lists
 * back using the names normal, linear, hold, stop, repeat, inherit and default for codes 0 to 6.
 * The encode methods turn each list into space-separated small numbers, and the is... checks read
 * only the first entry of each list.
 */
package unnamed;

import java.util.StringTokenizer;
import java.util.Vector;

public class FillSpec {
  private int[] startModes_d=new int[1];
  private int[] endModes_d=new int[1];

  public FillSpec(){
  }

  /**
   * parseSpec's boolean result is dropped here, so a value it rejects leaves both lists at their
   * initial {0}.
   */
  public FillSpec(String attrValue) { parseSpec(attrValue); }

  public FillSpec(int[] _start, int[] _end){
    startModes_d=_start;
    endModes_d=_end;
  }

  /**
   * Start names come first, comma-joined, then ';', then the end names; a code outside 0 to 6
   * prints as "invalid", so start {2,1} and end {3} give "hold,linear;stop".
   */
  public String toString(){
    int i;
    StringBuffer attrValue = new StringBuffer();
    for(i=0; i<startModes_d.length; i++)
    {
    if(i>0)attrValue=attrValue.append(',');
    switch(startModes_d[i]){
      case 0: attrValue=attrValue.append("normal");
              break;
      case 1: attrValue=attrValue.append("linear");
              break;
      case 2: attrValue=attrValue.append("hold");
              break;
      case 3: attrValue=attrValue.append("stop");
              break;
      case 4: attrValue=attrValue.append("repeat");
              break;
      case 5: attrValue=attrValue.append("inherit");
              break;
      case 6: attrValue=attrValue.append("default");
              break;
      default:
              attrValue=attrValue.append("invalid");
              break;
    }
    }
    attrValue=attrValue.append(';');
    for(i=0; i<endModes_d.length; i++){
    if(i>0)attrValue=attrValue.append(',');
    switch(endModes_d[i]){
      case 0: attrValue=attrValue.append("normal");
              break;
      case 1: attrValue=attrValue.append("linear");
              break;
      case 2: attrValue=attrValue.append("hold");
              break;
      case 3: attrValue=attrValue.append("stop");
              break;
      case 4: attrValue=attrValue.append("repeat");
              break;
      case 5: attrValue=attrValue.append("inherit");
              break;
      case 6: attrValue=attrValue.append("default");
              break;
      default: attrValue=attrValue.append("invalid");
              break;
    } }
    return attrValue.toString();
  }

  public final int[] getStartModes(){return startModes_d;}
  public final int[] getEndModes(){return endModes_d;}

  public final void setStartModes(int[] _start){startModes_d=_start;}
  public final void setEndModes(int[] _end){endModes_d=_end;}

  /**
   * Only element 0 of each list is read, so both arrays must be non-empty, and a set list such as
   * {0,1} still counts as normal at that end.
   */
  public final boolean isNonNormal(){
    return (startModes_d[0]!=0|endModes_d[0]!=0);
  }
  public final boolean isEndNormal(){
    return (endModes_d[0]==0);
  }
  public final boolean isStartNormal(){
    return (startModes_d[0]==0);
  }

  /**
   * Returns true when the lists were replaced. A null value, zero or more than two ';' parts, or a
   * single part whose whole trimmed value is not exactly "default" returns false and leaves the
   * lists untouched.
   */
  private final boolean parseSpec(String value)
    {
        if(value==null) return false;

        //eat up spaces
	    String attrValue=value.trim();

        //can be there are many ;
        StringTokenizer tmp=new StringTokenizer(attrValue,";");
        int sc=tmp.countTokens();

	/* They may have given us a single global default tag */
        if(sc==1){
	  if(attrValue.equals("default")){
	    startModes_d=new int[1]; startModes_d[0] = 6;
	    endModes_d=new int[1]; endModes_d[0] = 6;
	    return true;
	  }else{
	    return false;
	  }
	}
	/* We need to have two token parts separated by ; */
        if(sc==2){
	  // Each half is trimmed and parsed with its side flag, so "hold;hold" yields start {2} but
	  // end {0}, because hold is dropped from an end list.
	  startModes_d = parseModes(tmp.nextToken().trim(),true);
	  endModes_d = parseModes(tmp.nextToken().trim(),false);
	  return true;
	} else {
            //not a valid fill attribute
	    return false;
	}
    }

    /* Parses a comma separated list of fill modes. The different encodings
     * may depend on whether this modelist is part of a fill start or end modelist.
     * @param s the comma separated list string
     * @param start a flag to know whether the list is to be parsed for a starting modelist
     */
    private final int[] parseModes(String s, boolean start){
	StringTokenizer nodeValue=new StringTokenizer(s, ",");
	int numModes=nodeValue.countTokens();
	int[] modes=null;
	if(numModes>=1){
	    Vector result=new Vector();
	    for(int j=0; j<numModes; j++){
		String fill=nodeValue.nextToken();
		fill=fill.trim();
		if(fill.equals("hold")){
		    if(start==true){
			result.add(new Integer(2));
		    }
		}else if(fill.equals("linear")){
		    result.add(new Integer(1));
		}else if(fill.equals("repeat")){
		    if(start==true){
			result.add(new Integer(4));
		    }
		}else if(fill.equals("stop")){
		    if(start==false){
			result.add(new Integer(3));
		    }
		}else if(j==0){
		    if(fill.equals("normal")) //return normal
			return new int[]{0};
		    else if(fill.equals("inherit")) //return inherit
			return new int[]{5};
		    else if (fill.equals("default")) //return default
			return new int[]{6};
		}
	    }
	    if(result.size()>0){
		//assert result is a list of java.lang.Integer
		modes=new int[result.size()];
                for(int j=0; j<result.size(); j++)
		    modes[j]=((Integer)result.get(j)).intValue();
		return modes;
	    }
	    //else return normal
	    modes=new int[]{0};
        }else{
	    //return normal
	    modes=new int[]{0};
	}
	return modes;
    }

  /**
   * Stop becomes 0 and linear becomes 1, joined by spaces; any other mode makes the whole result
   * just "0". So {3,1} gives "0 1", {3,6} gives "0", and an empty list gives "".
   */
  public final String encodeEndModes()
    {
        String result="";
        for(int i=0; i<endModes_d.length; i++){
            if(endModes_d[i]==3)
                result+=(new Integer(0).toString()+" ");
            else if(endModes_d[i]==1)
                result+=(new Integer(1).toString()+" ");
            else return (new Integer(0).toString());
        }
        return result.trim();
    }

  /**
   * Hold becomes 0, linear 1 and repeat 2, so {2,4} gives "0 2"; any other mode, including normal,
   * returns "0" at once.
   */
  public final String encodeStartModes()
    {
        String result="";
        for(int i=0; i<startModes_d.length; i++){
            if(startModes_d[i]==2)
                result+=(new Integer(0).toString()+" ");
            else if(startModes_d[i]==1)
                result+=(new Integer(1).toString()+" ");
            else if(startModes_d[i]==4)
                result+=(new Integer(2).toString()+" ");
	  	   else return (new Integer(0).toString());
        }
        return result.trim();
    }








}

package unnamed;

import java.util.StringTokenizer;

/**
 * A cache policy read from text such as "time 5", "size 64K", "min 2.5 1M" or "minBuffer". The
 * default is time with factor 5.0 and size 0.
 */
public class CacheSetting 
{
    /**
     * The order of this array defines kind codes 0 to 5 for parseSetting and toString, so entries
     * must not be reordered.
     */
    private static final String [] keywords = { 
        "minBuffer",
        "maxBuffer",
        "time",
        "size",
        "min",
        "max",
    };
    
    // index into keywords
    private int kind = 2;
    private double factor = 5.0;
    private int size = 0;
  
    public CacheSetting()
      {
      }
  
    public CacheSetting (CacheSetting thiz)
      {
        kind = thiz.getKind();
        factor = thiz.getFactor();
        size = thiz.getSize();
      }
  
    public final int getSize ()
      {
        return size;
      }
  
    // access method
    public final double getFactor()
      {
        return factor;
      }
  
    public final int getKind()
      {
        return kind;
      }
  
    /**
     * Parses an integer with an optional K, M or G suffix in either case, using powers of 1024.
     * Example: "2m" gives 2 * 1048576 = 2097152.
     */
    private static int parseSize (String str) throws NumberFormatException
      {
        if (str == null) {
            throw new NumberFormatException();
        }
    
        final int K = 1024;// kilo
        final int M = K * K;// mega
        final int G = K * M;// giga
        int multiply = 1;

        // need to change to uppercase to simplify the parsing code
        str = str.toUpperCase();

        // check to see whether we have a unit at the end of the string
        switch(str.charAt(str.length() - 1)) {
            case 'K' : 
                multiply = K;
                str = str.substring(0, str.length() - 1);
                break;
        
            case 'M' :
                multiply = M;
                str = str.substring(0, str.length() - 1);
                break;
        
            case 'G' :
                multiply = G;
                str = str.substring(0, str.length() - 1);
                break;
        
            default :// no unit
                break;
        }
    
        // if we failed to convert, exception will be thrown
        int index = 0;
        long result = (long) Integer.parseInt(str) * multiply;
        if (result != (int) result) {
            throw new NumberFormatException();
        }
        return (int) result;
      }

    private static double parseFactor (String str) throws NumberFormatException
      {
        if (str == null) {
            throw new NumberFormatException();
        }
        
        return Double.parseDouble(str);
      }

    /**
     * Accepts exactly the tokens each keyword needs, with the keyword matched ignoring case.
     * minBuffer and maxBuffer take nothing, time takes a factor, size takes a size, and min and
     * max take a factor then a size. Any other input returns false and leaves the fields
     * unchanged. Example: "max 1.5 4K" sets kind 5, factor 1.5 and size 4096.
     */
    public final boolean parseSetting (String policySetting)
      {
        // now need to tokenize the string to see what we get
        StringTokenizer st = new StringTokenizer(policySetting, " ");
        
        if (!st.hasMoreTokens())
          {
            return false;
          }
        
        String token = st.nextToken().trim();
        int match = -1;
        
        for (int i = 0; i < keywords.length; i++) {
            if (token.equalsIgnoreCase(keywords[i])) {
                match = i;
                
                break;
            }
        }
    
        // Values go into temporaries first, so a rejected setting never half-updates the object.
        double tempFactor = 0.0;
        int tempSize = 0;

        switch(match) {
            case 0 : // minBuffer
            case 1 : // maxBuffer
                // there shouldn't be more token after this
                if (st.hasMoreTokens()) {
                    return false;
                } else {
                    kind = match;
                    factor = 0.0;
                    size = 0;

                    return true;
                }
        
            case 2: // time
            case 3: // size
            case 4: // min
            case 5: // max
                // we need to see if we have more token coming
                if (!st.hasMoreTokens()) {
                    return false;
                }
        
                // we need the factor first
                switch(match) {
                    // size (3) is the only numeric kind with no factor.
                    case 2: 
                    case 4: 
                    case 5:
                        token = st.nextToken().trim();
                        try {
                            tempFactor = parseFactor(token);
                        } catch (NumberFormatException e) {
                            return false;
                        }

                        break;
                    default :
                        break;
                }

                // if we have only two token we will return
                switch(match) {
                    case 2:
                        // there shouldn't be anything after setting factor
                        if (st.hasMoreTokens()) {
                            return false;
                        } else {
                            // set everything
                            kind = match;
                            factor = tempFactor;
                            size  = 0;

                            return true;
                        }
                    case 4:
                    case 5:
                        // we need a size
                        if (!st.hasMoreTokens()) {
                            return false;
                        }
                    // min and max fall through here once a size token is known to follow.
                    default:
                        break;
                }

                // now we need the size and that's the last thing
                token = st.nextToken().trim();

                if (st.hasMoreTokens()) {
                    return false;
                }

                try {
                    tempSize = parseSize(token);
                } catch (NumberFormatException e) {
                    return false;
                }

                // now we need to see if we have everything
                switch(match) {
                    case 3:
                        // for size policy factor becomes zero
                        kind = match;
                        // A size policy always stores factor 0.
                        factor = 0;
                        size = tempSize;

                        return true;
                    case 4:
                    case 5:
                        kind = match;
                        factor = tempFactor;
                        size = tempSize;

                        return true;
                    default :
                        return false;
                }
            default :
                return false;
        }
      }

    // method to change the size and factor
    public final boolean setSize (int sett) 
      {
        size = sett;
        return true;
       }

    public final boolean setFactor (double thefactor) 
      {
        factor = thefactor;
        return true;
      }

  // method to write out the whole thing
  public final String toString ()
    {
        // The output uses the token layout that parseSetting accepts, so it can be parsed back.
        // The factor prints as a double, e.g. "time 5.0".
        StringBuffer sb = new StringBuffer();
        sb.append(keywords[kind]).append(" ");
        
        switch(kind) {
            case 0 : // minBuffer
            case 1 : // maxBuffer
                // we will do nothing
                break;
            case 2: // time
                sb.append(factor);
                break;
            case 3: // size
                sb.append(size);
                break;
            case 4: // min
            case 5: // max
                sb.append(factor).append(" ").append(size);
                break;
            default :
                break;
        }
    
        return sb.toString();
    }
}

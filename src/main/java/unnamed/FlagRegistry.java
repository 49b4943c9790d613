/*
 * Holds named boolean flags and evaluates expressions made of flag names joined by "+". setFlag
 * stores a flag's value and whether it can be overridden, and a defaults table set through
 * setDefaults supplies the value that wins for overridable flags. isEnabled succeeds only if every
 * name in the expression evaluates true, and an unknown name evaluates false. Diagnostics go
 * through postMessage to the sink, so setSink must be called before any call that reports a
 * message, since sink starts out null.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class FlagRegistry{
    
    private Hashtable defaults;
    private Hashtable values;
    private Hashtable overridable;
    private Hashtable overrideValues;
    private AlroFenConverter sink;

    private static ResourceBundle bundle = ResourceBundle.getBundle("galbeza.resources.CustomTestModelRes",Locale.getDefault());

    public FlagRegistry() {
        defaults=new Hashtable(89);
        values=new Hashtable(89);
        overridable=new Hashtable(89);
        overrideValues=new Hashtable(89);
        sink=null;
    }

    public final void setFlag(String name, boolean value, boolean canOverride,
                              String valueAfterOverride) {
        // Null or empty names are ignored without any message.
        if(name==null || name.equals("")) {
            return ;
        }
        values.put(name,(value)?Boolean.TRUE:Boolean.FALSE);
        overridable.put(name,(canOverride)?Boolean.TRUE:Boolean.FALSE);

        if(canOverride) {
            if(valueAfterOverride!=null && !valueAfterOverride.equals("")) {
                overrideValues.put(name,valueAfterOverride);
            }
        } else {
            // A non-overridable flag that also appears in the defaults triggers a level 2 message,
            // but its value is still stored above.
            if(defaults.containsKey(name)) {
                reportMessage(2,0,
                      (new MessageFormat(bundle.getString("a"))
                        .format(new Object[] {name})));
            }
        }
    }

    public final void checkMissingFlags() {
        // Reports one message for each default name that has never been given a value through
        // setFlag.
        Enumeration it=defaults.keys();
        while(it.hasMoreElements()) {
            Object key=it.nextElement();
            if(!values.containsKey(key)) {
                reportMessage(2,0,
                              (new MessageFormat(bundle.getString("b"))
                               .format(new Object[] {key})));
            }
        }
    }


    public final void reportMessage(int level, int code, String description){
        postMessage(level,code,description,null,null);
    }

    public final void postMessage( int level, int code, String description, ElementNode owner,
                                   String fieldName) {
        // With no sink set this call throws NullPointerException.
        sink.fireMessage(new TypedNodeMessage(sink, level,code,description,owner,fieldName));
    }

    public final boolean isEnabled(String expr) {
        // Example: "a + b" yields tokens "a" and "b" after trimming; an expression with no tokens,
        // such as "", returns true.
        StringTokenizer st=new StringTokenizer(expr.trim(), "+");
        while(st.hasMoreTokens()) {
            String flag=st.nextToken().trim();
            if(!evaluateFlag(flag)) return false;
        }
        return true;
    }

    private final boolean evaluateFlag(String pflag) {
        Boolean current=(Boolean)values.get(pflag);
        if(current==null) return false;

        boolean value=current.booleanValue();
        // setFlag always writes values and overridable together, so a name found in values has an
        // overridable entry here.
        if(((Boolean)overridable.get(pflag)).booleanValue()) {
            Boolean temp=(Boolean)defaults.get(pflag);
            // For an overridable flag a default entry replaces the stored value; with no default
            // entry the stored value is kept.
            value=(temp==null)?value:temp.booleanValue();
        }
        return value;
    }

    public final void setDefaults( Hashtable table ){
        // The table is cloned, so entries the caller later adds to or removes from its own table
        // do not affect this registry; a null table empties the defaults.
        if (table != null)
            defaults =(Hashtable)(table.clone());
        else
            defaults.clear();
    }

    public final void setSink(AlroFenConverter converter){
        sink=converter;
    }
}

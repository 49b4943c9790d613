package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import org.apache.xerces.util.XMLSymbols;

/**
* Namespace processing stack without name validation.  Keeps track of the
* currently valid bindings (prefix-URI pairs) and of the context in which
* each binding was declared.  The prefix enumeration reuses a single array
* owned by the stack.
*/
public class NamespaceStack implements NamespaceStackApi {
    
    /** current bindings: (prefix,URI) pairs
     */
    public String[] bindings = new String[32];
    /**
     * bindings holds pairs: a prefix at an even index and its URI at the next odd index, so
     * bindingCount is always even. Every lookup compares with ==, so prefixes and URIs must be the
     * same interned instances, for example those returned by SymbolTable.
     */
    public int bindingCount;

    /** current contexts: storing binding stack offsets
     */
    public int[] contextStarts = new int[8];  // array index=context depth 
    /**
     * contextStarts[d] is the bindingCount saved when context d was opened. contextDepth is the
     * index of the current context.
     */
    public int contextDepth;                  // declaration depth

    // prefix enumerator list
    public String[] prefixList = new String[16];
    
    /** Resets operations and initializes the namespace binding stack.
    */
    public void reset () {
        bindingCount = 0;
        contextDepth = 0;
        // Context 0 starts at offset 0 and holds the two predefined pairs, so bindingCount is 4
        // afterwards.
        contextStarts[contextDepth] = bindingCount;
        bindings[bindingCount++] = XMLSymbols.PREFIX_XML;
        bindings[bindingCount++] = XML_NAMESPACE;
        bindings[bindingCount++] = XMLSymbols.PREFIX_XMLNS;
        bindings[bindingCount++] = XMLNS_NAMESPACE;
        contextStarts[++contextDepth] = bindingCount;
    } // reset()

  
    /** Increase the declaration (context) depth by one. */

    public void pushContext () {
        // The check uses contextDepth+1 because the next write goes to ++contextDepth. Growth
        // doubles the array, for example from 8 to 16 entries.
        if (contextDepth+1 == contextStarts.length) {
            int[] newStarts = new int [contextStarts.length*2];
            System.arraycopy(contextStarts,0,newStarts,0,contextStarts.length);
            contextStarts = newStarts;
        }
        contextStarts[++contextDepth] = bindingCount;
    } // pushContext()
  
  
    /** Decrease the declaration (context) depth by one. */
    public final void popContext () {
        // Restoring the saved offset drops every binding declared in the closed context at once.
        // Each call must match an earlier pushContext.
        bindingCount = contextStarts[contextDepth--]; 
    } // popContext()
  
    /** 
     * Declare a prefix using the local scope for "xmlns:" support 
     * attribute.
     * @param prefix the prefix name that is to be declared.
     * @param uri the volatile URI that is to be mapped locally.
     * @return true if the prefix name is valid, false otherwise
     */
    public final boolean declarePrefix (String prefix, String uri) {
        // declaration of 'xml' and 'xmlns' prefixes are prohibited!
        if (prefix == XMLSymbols.PREFIX_XML || prefix == XMLSymbols.PREFIX_XMLNS) { 
          // The comparison is by identity, so only the interned XMLSymbols instances are rejected
          // here.
          return false; 
        }  

        // see if a prefix is declared in the current context (override),
        for (int i = bindingCount; i > contextStarts[contextDepth]; i -= 2) {
            // Only the current context is scanned. A repeated prefix in the same context replaces
            // its URI in place, so getDeclaredCount counts it once. The same prefix in an outer
            // context gets a new pair that shadows it.
            if (bindings[i - 2] == prefix) {
                bindings[i - 1] = uri;
                return true;
            }
         }

        // once out of the current declaration context add prefix mapping 
        if (bindingCount == bindings.length) {
            // Doubling keeps the length even, for example 32 to 64. Both slots of the new pair
            // therefore fit after growth.
            String[] newBindings = new String [bindingCount * 2];
            System.arraycopy(bindings, 0, newBindings, 0, bindingCount);
            bindings = newBindings;
        }
        bindings[bindingCount++] = prefix;
        bindings[bindingCount++] = uri;
        return true;
    } // declarePrefix(String,String) : boolean

  
    /**
     * Returns the URI in effective scope mapped to the specified prefix.
     * @param prefix the prefix name that is to be resolved.
     * @return the URI mapped in effective scope, null otherwise.
     */
    public String getURI (String prefix) { 
        // search from top to bottom for a matching name
        for (int i = bindingCount; i > 0; i -= 2) {
            // The search runs from the top, so the innermost declaration wins. A prefix that is
            // not bound anywhere gives null.
            if (bindings[i - 2] == prefix) {
            return bindings[i - 1];
            }
        }
        return null;
    } // getURI(String):String


    /**
     * Returns a prefix mapped to the specified URI in the current context.  
     * If several prefixes map to the same URI, there is no guarantee 
     * which of those prefixes will be returned from this method. 
     * @param uri the Namespace URI to look for.
     * @return  string mapped to the specified URI.
     */
    public String getPrefix(String uri) {
        // search from top to bottom for a matching name value combination
        for (int i = bindingCount; i > 0; i -= 2) {
            // the prefix must still resolve to this URI, i.e. it is not
            // shadowed by a later binding
            if (bindings[i - 1] == uri  // interned so must be same object
                && getURI(bindings[i - 2]) == uri) { // same object as well
                  return bindings[i - 2]; 
              } 
        }
        return null;
    } // getPrefix(String):String


    /**
     * Returns the number of prefixes declared in the current scope.
     */
    public final int getDeclaredCount() { 
        // Each pair takes two slots. For example, a context starting at 4 with bindingCount 10 has
        // 3 declared prefixes.
        return (bindingCount - contextStarts[contextDepth])/2; 
    }

    /**
     * Returns the prefix in the specified index given a nominal
     * index between 0 and number of prefixes in scope.
     */
    public final String getDeclaredPrefix(int index) {
        // index must lie in 0..getDeclaredCount()-1. Index 0 is the first prefix declared in the
        // current context.
        return bindings[contextStarts[contextDepth]+index*2];
    }

    /**
     * Returns an Enumeration of the distinct prefixes bound on the whole
     * stack, leaving out the two predefined bindings.
     *
     */
    public Enumeration getAllPrefixes () {
        // prefixList belongs to the stack, so each call overwrites the entries that earlier
        // enumerations still read.
        if (prefixList.length < bindings.length/2) {
          prefixList = new String[bindingCount];
        }
        String[] prefixes = null;
        int pCount = 0;         // current list/count size
        // parse the entire stack O(n) for distinct prefixes
        for (int i = 2 ; i < bindingCount - 2 ; i += 2) { 
            String prefix = bindings[i+2]; // NOTE: start beyond the "xml" and "xmlns" bindings
            boolean unique = true;
            for (int k = 0; k < pCount; k++) {
                // Duplicates are detected by identity, with a linear scan of the prefixes
                // collected so far.
                if (prefixList[k] == prefix) {
                    unique = false;
                    break;
                }
            }
            if (unique) {
                prefixList[pCount++] = prefix;
            }
            unique = true;
        } // all prefixes added...
        return new PrefixEnumeration(prefixList, pCount);
    } // getAllPrefixes():Enumeration


    /** 
     * Returns true if any outer context (all the way back to the
     * global context) has added the given prefix.
     */
    public final boolean containsPrefix (String prefix) {
        // quick test of entire stack from top to bottom
        for (int i = bindingCount; i > 0; i -= 2) {
            // Unlike the override check in declarePrefix, this looks through every context, not
            // just the current one.
            if (bindings[i - 2] == prefix) {
                return true;
            }
        }
        return false;
    } // containsPrefix(String):boolean


    /*
     * Public inner class
     */

    /**
     * Enumerates the first entries of a string array; used for the
     * prefixes collected by getAllPrefixes().
     */
    
    protected final class PrefixEnumeration
        implements Enumeration {
        
        private String[] items;
        private int cursor = 0;
        private int size=0;
        
        public PrefixEnumeration(String[] items, int size) {
            this.items = items;
            this.size = size;
        } // <init>(String)
        
        /**
         * cursor only moves forward. The enumeration is exhausted after size calls to nextElement.
         */
        public final boolean hasMoreElements() {
            return cursor < size; 
        }
        
        public final Object nextElement() {
            if (cursor < size) {
                return prefixList[cursor++];
            }
            // Reading past the collected prefixes fails instead of returning null.
            throw new NoSuchElementException("Illegal access to " +
                                                "Namespace prefixes " +
                                                "enumeration.");
        } // nextElement():Object

        public final String toString() {
            StringBuffer str = new StringBuffer();
            for (int i = 0; i < size; i++) {
                str.append(items[i]);
                str.append(" ");
            }
            return str.toString();
        } // toString():String
        
    } // class PrefixEnumeration

} // class NamespaceStack

package unnamed;

import java.util.Enumeration;

/**
* Interface of a Namespace binding stack, with declaration and
* retrieval by prefix and by URI.
*
*/

public interface NamespaceStackApi {
  
    /** Namespace URI: "http://www.w3.org/2000/xmlns/". */
    public static final String XMLNS_NAMESPACE = "http://www.w3.org/2000/xmlns/".intern();
  
    /** Namespace URI: "http://www.w3.org/XML/1998/namespace". */
    public static final String XML_NAMESPACE ="http://www.w3.org/XML/1998/namespace".intern();
  
  
    /** reset Namespace declarations. */
    public void reset ();
  
    /** 
     * Declare a Namespace prefix in the local declaration scope.
     * @param prefix the prefix name that is to be declared.
     * @param uri the volatile Namespace URI that is to be mapped locally.
     * @return true if the prefix name is valid, false otherwise
     */
    public boolean declarePrefix (String prefix, String uri);
  
    /**
     * Pushes or shifts the object stack of scoped declarations by one.
     */
    public void pushContext();
  
    /**
     * Reduces the object stack of scoped declarations by one.
     */
    public void popContext();
  
    /**
     * Returns the URI mapped to the specified prefix within the
     * current scope.
     * @param prefix the prefix name that is to be resolved.
     * @return the Namespace URI mapped to the specified prefix,
     *  or null if none exists.
     */
    public String getURI (String prefix);

    /**
     * Returns a prefix mapped to the specified URI in the current context.
     * If several prefixes map to the same URI, there is no guarantee 
     * which of those prefixes will be returned from this method. 
     * @param uri the Namespace URI to look for.
     * @return a string prefix mapped to the specified URI in the current context,
     *  or null if none exists.
     */
    public String getPrefix (String uri);

    /**
     * Returns the number of Namespace prefixes declared
     * in the current declaration context.
     * @return the number of locally declared prefixes.
     * @see #getDeclaredPrefix(int)
     */
    public int getDeclaredCount ();
  
    /**
     * Returns the declared prefix given a specified numeric index,
     * between 0 and getDeclaredCount() - 1.  
     * @param index the enumerated index position of the Namespace prefix
     * @return a string declared Namespace prefix name.
     * @see #getDeclaredCount()
     */
    public String getDeclaredPrefix (int index);

    /**
     * Returns a Java enumerator of the valid Namespace prefixes.
     * 
     * @return a Java enumerator of the valid Namespace prefixes.
     */
    public Enumeration getAllPrefixes ();
  
}

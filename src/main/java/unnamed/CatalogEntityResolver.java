/*
 * Adapts a SAX EntityResolver2 catalog to this package's Xerces-based resolver interface. Both
 * resolveEntity overloads do nothing and return null when no catalog is set. Otherwise they query
 * the catalog, turn any SAX InputSource it returns into an XMLInputSource through toInputSource,
 * and rethrow catalog SAXExceptions as ParseException.
 */
package unnamed;

import java.io.InputStream;
import java.io.Reader;
import org.apache.xerces.impl.XMLEntityDescription;
import org.apache.xerces.xni.XMLResourceIdentifier;
import org.apache.xerces.xni.grammars.XMLDTDDescription;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CatalogEntityResolver implements EntityResolver2 {

    public CatalogEntityResolver () {
    }

    public CatalogEntityResolver (org.xml.sax.ext.EntityResolver2 catalog) {
        setCatalog(catalog);
    }



    /**
     * Both overloads read this through getCatalog; when it is null, resolution is switched off and
     * every call returns null.
     */
    public org.xml.sax.ext.EntityResolver2 catalog;

    public final void setCatalog (org.xml.sax.ext.EntityResolver2 catalog) {
        this.catalog = catalog;
    }

    public final org.xml.sax.ext.EntityResolver2 getCatalog () {
        return catalog;
    }



    public final XMLInputSource resolveEntity (XMLDTDDescription input)
        throws ParseException, java.io.IOException
    {
        if (getCatalog() != null) {
            String name = input.getRootName();
            String baseId = input.getBaseSystemId();
            InputSource src = null;

            try {
                // In SAX, getExternalSubset lets a resolver supply a DTD subset, chosen by root
                // element name, for a document that declares none.
                src = getCatalog().getExternalSubset(name, baseId);
                return src != null ? toInputSource(src, baseId) : null;
            }
            catch (SAXException pae) {
                // The wrapped cause is preferred so the ParseException reports the underlying
                // error; a SAXException that wraps nothing is passed on itself.
                Exception ex = pae.getException();
                if (ex == null) { ex = pae; }
                throw new ParseException(ex);
            }
        }
        return null;
    }

    public final XMLInputSource resolveEntity (XMLResourceIdentifier input)
        throws ParseException, java.io.IOException
    {
        if (getCatalog() != null) {
            String pid = input.getPublicId();
            String sid = input.getLiteralSystemId();
            String baseId = input.getBaseSystemId();
            // This is the entity name given to the catalog: "[dtd]" for an external DTD subset,
            // the entity's own name for entity descriptions, and null otherwise.
            String kind = null;
            InputSource src = null;

            if (input instanceof XMLDTDDescription) {
                kind = "[dtd]";
            }
            else if (input instanceof XMLEntityDescription) {
                kind = ((XMLEntityDescription)input).getEntityName();
            }

            // With neither a public nor a system identifier the catalog has nothing to match, so
            // null is returned.
            if (pid != null || sid != null) {
                try {
                    src = getCatalog().resolveEntity(kind, pid, baseId, sid);
                    return src != null ? toInputSource(src, baseId) : null;
                }
                catch (SAXException pae) {
                    Exception ex = pae.getException();
                    if (ex == null) { ex = pae; }
                    throw new ParseException(ex);
                }
            }
        }
        return null;
    }

    private final XMLInputSource toInputSource (InputSource src, String baseId) {
        String publicId = src.getPublicId();
        String systemId = src.getSystemId();
        InputStream byteStream = src.getByteStream();
        Reader charStream = src.getCharacterStream();
        String encoding = src.getEncoding();

        // The base id comes from the parser's descriptor, not from the catalog result, so the new
        // source keeps the referencing document's base.
        XMLInputSource input = new XMLInputSource(publicId, systemId, baseId);
        input.setByteStream(byteStream);
        input.setCharacterStream(charStream);
        input.setEncoding(encoding);

        return input;
    }

}

package unnamed;

import java.io.InputStream;
import java.io.Reader;

/**
 * Resolves DTDs and external entities through a Catalog; with no catalog set, every lookup returns
 * null so the parser uses its defaults.
 */
public class CatalogEntityResolver implements EntityResolver2 {

    public CatalogEntityResolver () {
    }

    public CatalogEntityResolver (Catalog catalog) {
        // setCatalog is final, so calling it here cannot run a subclass override on a half-built
        // object.
        setCatalog(catalog);
    }



    public Catalog catalog;

    public final void setCatalog (Catalog catalog) {
        this.catalog = catalog;
    }

    public final Catalog getCatalog () {
        return catalog;
    }



    public final InputSource resolveEntity (DtdInputDescriptor input)
        throws ParseException, java.io.IOException
    {
        // The catalog is read through the getter on each call, so a catalog swapped in later takes
        // effect on the next lookup.
        if (getCatalog() != null) {
            String name = input.getName();
            String baseId = input.getBaseId();
            StreamSource src = null;

            try {
                // DTD lookups go by name and base only; public and system ids are not consulted
                // here.
                src = getCatalog().resolveDtd(name, baseId);
                return src != null ? toInputSource(src, baseId) : null;
            }
            catch (ParseAbortException pae) {
                // Unwraps the abort so callers see the underlying cause; the abort itself is
                // wrapped only when it carries none.
                Exception ex = pae.getException();
                if (ex == null) { ex = pae; }
                throw new ParseException(ex);
            }
        }
        return null;
    }

    public final InputSource resolveEntity (InputDescriptor input)
        throws ParseException, java.io.IOException
    {
        if (getCatalog() != null) {
            String pid = input.getPublicId();
            String sid = input.getSystemId();
            String baseId = input.getBaseId();
            String kind = null;
            StreamSource src = null;

            // The resolver name depends on the runtime type: DTD descriptors use "[dtd]", other
            // descriptors leave it null.
            if (input instanceof DtdInputDescriptor) {
                kind = "[dtd]";
            }
            else if (input instanceof EntityInputDescriptor) {
                kind = ((EntityInputDescriptor)input).getEntityName();
            }

            // With neither id present there is nothing to look up, so the catalog is skipped.
            if (pid != null || sid != null) {
                try {
                    src = getCatalog().resolveEntity(kind, pid, baseId, sid);
                    return src != null ? toInputSource(src, baseId) : null;
                }
                catch (ParseAbortException pae) {
                    Exception ex = pae.getException();
                    if (ex == null) { ex = pae; }
                    throw new ParseException(ex);
                }
            }
        }
        return null;
    }

    private final InputSource toInputSource (StreamSource src, String baseId) {
        String publicId = src.getPublicId();
        String systemId = src.getSystemId();
        InputStream byteStream = src.getByteStream();
        Reader charStream = src.getCharacterStream();
        String encoding = src.getEncoding();

        // The base id comes from the request, not from the catalog's source.
        InputSource input = new InputSource(publicId, systemId, baseId);
        input.setByteStream(byteStream);
        input.setCharacterStream(charStream);
        input.setEncoding(encoding);

        return input;
    }

}

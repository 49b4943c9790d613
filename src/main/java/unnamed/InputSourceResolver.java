package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import org.apache.xerces.xni.XMLResourceIdentifier;
import org.apache.xerces.xni.grammars.XMLSchemaDescription;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;

/**
 * Bridges a DOM Level 3 LSResourceResolver into the parser's entity lookup. With no resolver set,
 * or when it returns no LSInput, resolveEntity returns null. Otherwise the LSInput's public,
 * system and base ids go into a new XMLInputSource along with at most one stream. Its encoding is
 * copied whether or not it is null.
 */
public class InputSourceResolver implements EntityResolver
{
	public LSResourceResolver entityResolver;

	public final XMLInputSource resolveEntity(final XMLResourceIdentifier inputDescriptor) throws ParseException, IOException
	{
		if (entityResolver != null)
		{
			LSInput resolvedEntity = null;
			// A null descriptor sends five nulls to the resolver.
			if (inputDescriptor == null)
			{
				resolvedEntity = entityResolver.resolveResource(null, null, null, null, null);
			}
			else
			{
				// Arguments follow resolveResource's order: type, namespace, public id, literal
				// system id, base system id. The literal system id is passed as written, not
				// expanded.
				resolvedEntity = entityResolver.resolveResource(schemaNamespaceFor(inputDescriptor), inputDescriptor.getNamespace(), inputDescriptor.getPublicId(), inputDescriptor.getLiteralSystemId(), inputDescriptor.getBaseSystemId());
			}
			if (resolvedEntity != null)
			{
				final String publicId = resolvedEntity.getPublicId();
				final String systemId = resolvedEntity.getSystemId();
				final String baseSystemId = resolvedEntity.getBaseURI();
				final InputStream byteStream = resolvedEntity.getByteStream();
				final Reader characterStream = resolvedEntity.getCharacterStream();
				final String encoding = resolvedEntity.getEncoding();
				final String stringData = resolvedEntity.getStringData();
				final XMLInputSource inputSource = new XMLInputSource(publicId, systemId, baseSystemId);
				// A character stream wins over a byte stream, which wins over non-empty string
				// data; with none of them, only the ids are set.
				if (characterStream != null)
				{
					inputSource.setCharacterStream(characterStream);
				}
				else if (byteStream != null)
				{
					inputSource.setByteStream(byteStream);
				}
				else if (stringData != null && stringData.length() != 0)
				{
					inputSource.setCharacterStream(new StringReader(stringData));
				}
				inputSource.setEncoding(encoding);
				return inputSource;
			}
		}
		return null;
	}

	/**
	 * Passes the XML Schema namespace for any XMLSchemaDescription, whatever its target namespace.
	 * Every other descriptor gets the XML recommendation identifier.
	 */
	private final String schemaNamespaceFor(final XMLResourceIdentifier inputDescriptor)
	{
		return (inputDescriptor instanceof XMLSchemaDescription) ? "http://www.w3.org/2001/XMLSchema" : "http://www.w3.org/TR/REC-xml";
	}
}

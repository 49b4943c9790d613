package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

public class InputSourceResolver implements EntityResolver
{
	public ResolverRegistry entityResolver;

	/**
	 * Returns null when no resolver is set or the resolver finds nothing. A null descriptor is
	 * passed on as five nulls.
	 */
	public final InputSource resolveEntity(final InputDescriptor inputDescriptor) throws ParseException, IOException
	{
		if (entityResolver != null)
		{
			ResolvedEntity resolvedEntity = null;
			if (inputDescriptor == null)
			{
				resolvedEntity = entityResolver.resolve(null, null, null, null, null);
			}
			else
			{
				resolvedEntity = entityResolver.resolve(schemaNamespaceFor(inputDescriptor), inputDescriptor.getPublicId(), inputDescriptor.getSystemId(), inputDescriptor.getBaseSystemId(), inputDescriptor.getNamespaceHint());
			}
			if (resolvedEntity != null)
			{
				final String publicId = resolvedEntity.getPublicId();
				final String systemId = resolvedEntity.getSystemId();
				final String baseSystemId = resolvedEntity.getBaseSystemId();
				final InputStream byteStream = resolvedEntity.getByteStream();
				final Reader characterStream = resolvedEntity.getCharacterStream();
				final String encoding = resolvedEntity.getEncoding();
				final String stringData = resolvedEntity.getStringData();
				final InputSource inputSource = new InputSource(publicId, systemId, baseSystemId);
				// A character stream wins over a byte stream, which wins over non-empty string
				// data.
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
				// The encoding is copied even when it is null.
				inputSource.setEncoding(encoding);
				return inputSource;
			}
		}
		return null;
	}

	/**
	 * Passes the XML Schema namespace only for a SchemaDescriptor whose target namespace is that
	 * namespace. Every other descriptor gets the XML recommendation identifier.
	 */
	private final String schemaNamespaceFor(final InputDescriptor inputDescriptor)
	{
		return (inputDescriptor instanceof SchemaDescriptor && "http://www.w3.org/2001/XMLSchema".equals(((SchemaDescriptor)inputDescriptor).getTargetNamespace())) ? "http://www.w3.org/2001/XMLSchema" : "http://www.w3.org/TR/REC-xml";
	}
}

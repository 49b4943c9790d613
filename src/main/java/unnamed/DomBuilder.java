package unnamed;

import java.util.Vector;

import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.impl.dv.XSSimpleType;
import org.apache.xerces.util.AugmentationsImpl;
import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XMLLocator;
import org.apache.xerces.xni.XMLResourceIdentifier;
import org.apache.xerces.xni.XMLString;
import org.apache.xerces.xni.parser.XMLDocumentSource;
import org.apache.xerces.xs.AttributePSVI;
import org.apache.xerces.xs.ElementPSVI;

/**
 * Receives parser callbacks and copies schema validation results onto the DOM element held in
 * typeSystem. Most callbacks do nothing; processAttributes is the working path, annotating each
 * attribute from its ATTRIBUTE_PSVI entry and then the element from ELEMENT_PSVI, reading
 * typeSystem, grammarHolder and stringTable along the way. The inner AttributeList presents a DOM
 * attribute map (schemaTypeInfo) and its owning element (grammar) as an AttributeSource. It keeps
 * one Augmentations per attribute index in attributeNodes and interns the names it hands out
 * through the outer builder's stringTable.
 */
public class DomBuilder implements DomDocumentHandler
{
	public SchemaBinding grammarHolder;
	public CoreDocumentImpl domDocument;
	public final AttributeList attributes = new AttributeList();
	public final QName elementInfo = new QName();
	public SymbolTable stringTable;
	private final BaseResult nameStack = new BaseResult();
	public boolean ignoreWhitespace;
	public boolean psviEnabled;
	public final NamespaceStackApi elementDecls = new NamespaceStack();
	public final NamespaceStackApi attributeDecls = new NamespaceStack();
	/**
	 * Starts with room for 5 elements and grows by 10 at a time.
	 */
	public final Vector pendingNodes = new Vector<>(5, 10);
	public final SourcePosition nodeBuffer = new SourcePosition();
	public Node typeSystem;
	/**
	 * Scratch name reused for every attribute in applyAttributePsvi and overwritten on each pass.
	 */
	private QName tempInfo = new QName();
	/**
	 * Starts empty over a 16-character array.
	 */
	public final XMLString charBuffer = new XMLString(new char[16], 0, 0);
	public static final RuntimeException abortException;
	public static final XMLString emptyBuffer;
	private boolean documentEnded;
	public final void copyNodeInfo(Node node, QName info)
	{
		final String prefix = node.getPrefix();
		final String qName = node.getNodeName();
		final String uri = node.getUri();
		// An empty or null prefix both become null, and a null uri or node name stays null; each
		// non-null string is interned through stringTable, and the local name is always passed to
		// intern3.
		info.prefix = prefix == null || prefix.length() == 0 ? null : stringTable.intern3(prefix);
		info.uri = uri == null ? null : stringTable.intern3(uri);
		info.localpart = stringTable.intern3(node.getLocalName());
		info.rawname = (qName == null) ? null : stringTable.intern3(qName);
	}
	public final void onDoctypeDecl(XMLLocator doctypeDecl, String encoding, NamespaceStackApi namespaceStackApi, Augmentations augmentations) throws ParseException
	{
	}
	public final void onNotationDecl(final String s, final String s2, final String s3, final Augmentations augmentations) throws ParseException
	{
	}
	public final void onUnparsedEntityDecl(final String s, final String s2, final String s3, final Augmentations augmentations) throws ParseException
	{
	}
	public final void onCharacters(XMLString charBuffer, Augmentations augmentations) throws ParseException
	{
	}
	public final void onProcessingInstruction(final String s, XMLString charBuffer, final Augmentations augmentations) throws ParseException
	{
	}
	/**
	 * Runs over every attribute of the element held in typeSystem. Each DOM attribute is matched
	 * by uri and local name. Attributes with no ATTRIBUTE_PSVI entry are left as they are.
	 */
	public final void applyAttributePsvi(final QName info, final AttributeSource attributeSource, final Augmentations augmentations) throws ParseException
	{
		final ElementNode element = (ElementNode)typeSystem;
		for (int length = attributeSource.getLength(), i = 0; i < length; ++i)
		{
			attributeSource.getAttributeInfo(i, tempInfo);
			Object o = null;
			final AttributeNode attrNode = element.getAttributeNodeNS(tempInfo.uri, tempInfo.localpart);
			final Augmentations attributeNode = attributeSource.getAttributeNode(i);
			AttributePSVI psvi = (AttributePSVI)attributeNode.getItem("ATTRIBUTE_PSVI");
			if (psvi != null)
			{
				boolean b;
				// A union member type, when present, decides the ID check ahead of the declared
				// type; with neither, the attribute counts as not an ID.
				if ((o = psvi.getMemberTypeDefinition()) != null)
				{
					b = ((XSSimpleType)o).isIDType();
				}
				else
				{
					o = psvi.getTypeDefinition();
					if (o != null)
					{
						b = ((XSSimpleType)o).isIDType();
					}
					else
					{
						b = false;
					}
				}
				// Only ID-typed attributes are passed to markDefault, with true.
				if (b)
				{
					((ElementNodeImpl)element).markDefault(attrNode, true);
				}
				if (psviEnabled)
				{
					((PsviAttributeNode)attrNode).applyPsvi(psvi);
				}
				// With option bit 0x2 the value is replaced by the schema-normalized one. The
				// specified flag is read first and written back only when it was false, so an
				// unspecified attribute stays unspecified after setValue2.
				if ((grammarHolder.options & 0x2) != 0x0)
				{
					final boolean specified = attrNode.getSpecified();
					attrNode.setValue2(psvi.getSchemaNormalizedValue());
					if (!specified)
					{
						((AttributeImpl)attrNode).setSpecified(specified);
					}
				}
			}
		}
	}
	public final void processAttributes(final QName info, final AttributeSource attributeSource, final Augmentations augmentations) throws ParseException
	{
		// Attributes are annotated before the element, both against the element in typeSystem.
		applyAttributePsvi(info, attributeSource, augmentations);
		applyElementPsvi(info, augmentations);
	}
	public final void onExternalEntity(final String s, final XMLResourceIdentifier inputDescriptor, final String s2, final Augmentations augmentations) throws ParseException
	{
	}
	public final void onPrefixMapping(final String s, final String s2, final Augmentations augmentations) throws ParseException
	{
	}
	public final void onEntityRef(final String s, final Augmentations augmentations) throws ParseException
	{
	}
	public final void onIgnorableWhitespace(final XMLString charBuffer, final Augmentations augmentations) throws ParseException
	{
	}
	public final void onEndOfInput(final XMLString charBuffer, final Augmentations augmentations) throws ParseException
	{
		documentEnded = true;
	}
	public final void applyElementPsvi(final QName elementInfo, final Augmentations augmentations) throws ParseException
	{
		// A null Augmentations, or one without ELEMENT_PSVI, leaves the element untouched.
		if (augmentations != null)
		{
			final ElementPSVI elementPsvi = (ElementPSVI)augmentations.getItem("ELEMENT_PSVI");
			if (elementPsvi != null)
			{
				// typeSystem must be an ElementNodeImpl; this cast runs before psviEnabled is
				// checked.
				final ElementNodeImpl element = (ElementNodeImpl)typeSystem;
				if (psviEnabled)
				{
					((PsviElementNode)typeSystem).applyPsvi(elementPsvi);
				}
				final String normalizedValue = elementPsvi.getSchemaNormalizedValue();
				// With option bit 0x2 any non-null normalized value overwrites the type value;
				// without it the value is filled in only when empty. E.g. type value "abc" and
				// normalized "x": the bit set gives "x", the bit clear keeps "abc".
				if ((grammarHolder.options & 0x2) != 0x0)
				{
					if (normalizedValue != null)
					{
						element.setTypeValue(normalizedValue);
					}
				}
				else if (element.getTypeValue().length() == 0 && normalizedValue != null)
				{
					element.setTypeValue(normalizedValue);
				}
			}
		}
	}
	public final void onStartElement(final Augmentations augmentations) throws ParseException
	{
	}
	public final void onEndElement(final Augmentations augmentations) throws ParseException
	{
	}
	public final void onEndDocument(final Augmentations augmentations) throws ParseException
	{
	}
	public final void setLocator(final XMLDocumentSource errorLocator)
	{
	}
	/**
	 * Always null; setLocator ignores its argument.
	 */
	public final XMLDocumentSource getLocator()
	{
		return null;
	}
	/**
	 * Both shared objects are created once, when the class loads.
	 */
	static
	{
		abortException = new RuntimeException();
		emptyBuffer = new XMLString();
	}
	protected final class AttributeList implements AttributeSource
	{
		public NamedNodeMap schemaTypeInfo;
		public ElementNodeImpl grammar;
		public final Vector attributeNodes;
		private final DomBuilder builder;
		public AttributeList()
		{
			// Captures the enclosing builder, whose stringTable interns the returned names.
			builder = DomBuilder.this;
			attributeNodes = new Vector(5);
		}
		/**
		 * Returns the grammar index of the attribute named by elementInfo, creating it when
		 * absent. A new attribute gets the value type2 and is marked unspecified. An empty Augmentations
		 * is inserted at the same index so that attributeNodes stays aligned with grammar indices.
		 */
		public final int findOrAddAttribute(final QName elementInfo, final String type, final String type2)
		{
			int index = grammar.indexOf(elementInfo.uri, elementInfo.localpart);
			if (index < 0)
			{
				final AttributeImpl attr = new AttributeImpl(elementInfo.uri, elementInfo.rawname, type2);
				index = grammar.addAttribute(attr);
				attributeNodes.insertElementAt(new AugmentationsImpl(), index);
				attr.setSpecified(false);
			}
			return index;
		}
		public final void clearAttributes()
		{
		}
		public final void ensureCapacity(final int n)
		{
		}
		public final int getLength()
		{
			// No attribute map counts as zero attributes.
			return (schemaTypeInfo != null) ? schemaTypeInfo.getLength() : 0;
		}
		public final void setAttributeInfo(final int n, final QName elementInfo)
		{
		}
		public final void getAttributeInfo(final int n, final QName elementInfo)
		{
			if (schemaTypeInfo != null)
			{
				builder.copyNodeInfo(schemaTypeInfo.item(n), elementInfo);
			}
		}
		/**
		 * Returns the interned prefix, or null when it is empty or missing, not the qualified
		 * name.
		 */
		public final String getQualifiedName(final int n)
		{
			if (schemaTypeInfo != null)
			{
				final String prefix = schemaTypeInfo.item(n).getPrefix();
				return (prefix == null || prefix.length() == 0) ? null : builder.stringTable.intern3(prefix);
			}
			return null;
		}
		/**
		 * Returns the interned full node name, not the prefix.
		 */
		public final String getPrefix(final int n)
		{
			if (schemaTypeInfo != null)
			{
				final String qName = schemaTypeInfo.item(n).getNodeName();
				return (qName != null) ? builder.stringTable.intern3(qName) : null;
			}
			return null;
		}
		public final String getUri(final int n)
		{
			if (schemaTypeInfo != null)
			{
				final String uri = schemaTypeInfo.item(n).getUri();
				return (uri != null) ? builder.stringTable.intern3(uri) : null;
			}
			return null;
		}
		/**
		 * Returns the interned local name, not the attribute value; getAttributeValue gives the
		 * value.
		 */
		public final String getValue(final int n)
		{
			if (schemaTypeInfo != null)
			{
				return builder.stringTable.intern3(schemaTypeInfo.item(n).getLocalName());
			}
			return null;
		}
		public final void setAttributeValue(final int n, final String s)
		{
		}
		public final String getAttributeType(final int n)
		{
			// Every attribute reports CDATA, whatever its declared type.
			return "CDATA";
		}
		public final void setValue(final int n, final String value)
		{
			// The specified flag is saved around setValue2 and restored, so changing a value
			// leaves it as it was.
			if (schemaTypeInfo != null)
			{
				final AttributeImpl attributeImpl = (AttributeImpl)schemaTypeInfo.item(n);
				final boolean specified = attributeImpl.getSpecified();
				attributeImpl.setValue2(value);
				attributeImpl.setSpecified(specified);
			}
		}
		public final String getAttributeValue(final int n)
		{
			// Without an attribute map the value is the empty string, while the other getters give
			// null.
			return (schemaTypeInfo != null) ? schemaTypeInfo.item(n).getNodeValue() : "";
		}
		public final String getIndex(final String s)
		{
			return null;
		}
		public final String getIndexByQName(final String s, final String s2)
		{
			// Looks up by namespace uri and local name on the grammar element, though only when
			// schemaTypeInfo is set.
			if (schemaTypeInfo != null)
			{
				final Node namedItemNS = grammar.getAttributeNodeNS(s, s2);
				return (namedItemNS != null) ? namedItemNS.getNodeValue() : null;
			}
			return null;
		}
		public final void setAttributeType(final int n, final String s)
		{
		}
		public final String getQualifiedNameAt(final int n)
		{
			return null;
		}
		/**
		 * Unlike the getters, this and isSpecified read schemaTypeInfo without a null check, so it
		 * has to be set first.
		 */
		public final void setSpecified(final int n, final boolean specified)
		{
			((AttributeImpl)schemaTypeInfo.item(n)).setSpecified(specified);
		}
		public final boolean isSpecified(final int n)
		{
			return ((AttributeNode)schemaTypeInfo.item(n)).getSpecified();
		}
		public final Augmentations getAttributeNode(final int index)
		{
			// index must lie within attributeNodes; Vector.elementAt throws
			// ArrayIndexOutOfBoundsException otherwise.
			return (Augmentations)attributeNodes.elementAt(index);
		}
	}
}

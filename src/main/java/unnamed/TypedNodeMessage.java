package unnamed;

/**
 * A conversion message about one element of the source document and, where one is named, one of
 * its attributes.
 */
public class TypedNodeMessage extends LogEvent {

    private final ElementNode element;
    private final String attribute;

    public TypedNodeMessage(AlroFenConverter source, int type, int detail, String text,
                            ElementNode element, String attribute) {
        super(source, type, detail, text);
        this.element = element;
        this.attribute = attribute;
    }
}

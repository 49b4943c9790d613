package unnamed;

/**
 * Base of the mappers that turn one converter tree element into XMT-A nodes. The pass that owns
 * the mapper calls init with the element, then doMapping.
 */
public abstract class AbstractMapper implements GraphLoader {

    private AlroFenConverter converter;
    private ElementBase convertElement;

    public void init(AlroFenConverter converter, ElementBase element) throws Exception {
        this.converter = converter;
        this.convertElement = element;
    }

    public abstract void doMapping();

    public final ElementBase getConvertElement() {
        return convertElement;
    }

    /**
     * Reports a message about the element being mapped.
     */
    public final void reportError(int severity, int code, String text) {
        convertElement.reportError(severity, code, text);
    }

    public final void reportError(int severity, int code, String text, ElementNode node) {
        convertElement.reportError(severity, code, text, node);
    }

    /**
     * Sends a message to the converter's listeners.
     */
    public final void log(int level, int code, String text) {
        converter.fireMessage(new LogEvent(converter, level, code, text));
    }
}

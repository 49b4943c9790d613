package unnamed;

/**
 * One entry of a url field: an object descriptor id or a url text.
 */
public class FieldValue implements SceneEvent {
    private final Value value = new Value();
    private final String url;

    public FieldValue(ChoiceField choice) {
        this.value.valid = choice.getIntMode();
        this.value.index = choice.getIntValue();
        this.url = choice.getTextValue();
    }

    public final Value getValue() {
        return this.value;
    }

    /**
     * The url as the scene text writes it: "od:" and the id for a descriptor.
     */
    public final String toString() {
        return this.value.valid ? "od:" + this.value.index : this.url;
    }
}

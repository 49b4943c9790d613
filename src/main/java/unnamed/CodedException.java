package unnamed;

/// A CodedException packs a code that can be reported.
public class CodedException extends ParseException {
    /**
     * Fixed so stored serialized instances stay readable; changing it breaks their
     * deserialization.
     */
    public static final long serialVersionUID = -5437427404547669188L;

    public short code;
    /**
     * Starts equal to the message passed to super, but may diverge because the field is public.
     */
    public String text;



    /// Constructor of the CodedException.
    public CodedException (short code, String s) {
        super(s);
        this.code = code;
        this.text = s;
    }

    /// Retrieves the code of the CodedException.
    public final short getCode () {
        return code;
    }

    /// Retrieves the text of the CodedException.
    public final String getText () {
        return text;
    }
}

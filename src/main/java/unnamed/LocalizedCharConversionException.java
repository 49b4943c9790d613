/*
 * Carries a character conversion error whose text is built only when asked for, from a message key
 * and arguments, through a Xerces MessageFormatter.
 */
package unnamed;

import java.io.CharConversionException;
import java.util.Locale;

import org.apache.xerces.util.MessageFormatter;

public class LocalizedCharConversionException
    extends CharConversionException
{

	public static final long serialVersionUID =
		8436382245048328739L;

	private MessageFormatter formatter;

    private Locale locale;

    private String messageKey;

    private String messagePattern;

    private Object[] messageArgs;

    private String cachedMessage;

    public LocalizedCharConversionException(
            MessageFormatter formatter,
            Locale locale,
            String key,
            String msgPattern,
            Object[] msgArgs) {
        super();
        this.formatter = formatter;
        this.locale = locale;
        this.messageKey    = key;
        this.messagePattern = msgPattern;
        this.messageArgs   = msgArgs;
    }

    public final String getMessageKey() {
        return this.messageKey;
    }

    public final String getMessagePattern() {
        return this.messagePattern;
    }

    /**
     * Returns the stored array itself, so callers share it with the exception.
     */
    public final Object[] getMessageArgs() {
        return messageArgs;
    }

    /**
     * Formats with the stored locale, key and arguments; the pattern is not used. It caches the
     * text and drops the formatter and locale, so later calls return the cached text.
     */
    public final String getMessage() {
        if (this.cachedMessage == null) {
            cachedMessage =
                formatter.formatMessage(locale,
                    messageKey, messageArgs);
            formatter = null;
            locale = null;
        }
        return cachedMessage;
    }

}

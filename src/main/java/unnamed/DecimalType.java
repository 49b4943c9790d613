package unnamed;

import org.apache.xerces.impl.dv.InvalidDatatypeValueException;
import org.apache.xerces.impl.dv.ValidationContext;
import org.apache.xerces.impl.dv.xs.TypeValidator;

/**
 * Datatype for decimal values. Each value is parsed into a DecimalValue, and any lexical error is
 * reported as an InvalidDatatypeValueException.
 */
public class DecimalType extends TypeValidator {
    public final short getAllowedFacets() {
        return 4088;
    }

    /**
     * Any NumberFormatException from parsing becomes an InvalidDatatypeValueException whose
     * arguments are the raw content and "decimal".
     */
    public Object getActualValue(String content, ValidationContext context)
    throws InvalidDatatypeValueException {
        try {
            return new DecimalValue(content);
        }
        catch (NumberFormatException e) {
            throw new InvalidDatatypeValueException("cvc-datatype-valid.1.2.1",
                                          new Object[] { content, "decimal" });
        }
    }

    /**
     * Both arguments must be DecimalValue instances, otherwise a ClassCastException is thrown.
     */
    public final int compare(Object value1, Object value2) {
        return ((DecimalValue)value1).compare((DecimalValue)value2);
    }

    public final int getTotalDigits(Object value) {
        return ((DecimalValue)value).totalDigits;

    }

    public final int getFractionDigits(Object value) {
        return ((DecimalValue)value).fractionDigits;
    }

    /**
     * A decimal held as a sign plus digit strings, with integer leading zeros and fraction
     * trailing zeros stripped, so numerically equal inputs give equal fields. For example
     * "-007.50" gives sign -1, integerPart "7", fractionPart "5" and totalDigits 2.
     */
    static class DecimalValue implements ComparableDecimal {
        // sign of this value: 1 for positive, -1 for negative and 0 for zero.
        public int sign = 1;
        // total digits
        public int totalDigits = 0;
        // integer digits
        public int integerDigits = 0;
        // fraction digits
        public int fractionDigits = 0;
        // String of integer digits.  leading zeros stripped
        public String integerPart  = "";
        // String of fraction digits.  trailing zeros stripped
        public String fractionPart = "";
        // whether it comes from an integer
        public boolean isInteger = false;

        // cached canonical string representation
        private String canonicalText;

        public DecimalValue(String buffer)
        throws NumberFormatException {
            parseDecimal(buffer);
        }

        /**
         * With isInteger true, the integer grammar is used, which rejects any '.'.
         */
        public DecimalValue(String buffer, boolean isInteger)
        throws NumberFormatException {
            if (isInteger) {
                parseInteger(buffer);
            } else {
                parseDecimal(buffer);
            }
        }

        // Parse a string that represents a decimal number
        public final void parseDecimal(String buffer)
        throws NumberFormatException {
            int bufferLength = buffer.length();
            // An empty string is rejected before charAt(0) is read.
            if (bufferLength == 0) {
                throw new NumberFormatException();
            }
            int intStart = 0, intEnd = 0;
            int fracStart = 0, fracEnd = 0;
            // skip sign
            if (buffer.charAt(0) == '+') {
                // skip plus sign
                intStart = 1;
            } else if (buffer.charAt(0) == '-') {
                // get minus sign
                intStart = 1;
                // A sign is recognised only at index 0. This method sets sign only to -1 or 0, so
                // it relies on the initial value of 1.
                sign = -1;
            }
            // skip leading zeros
            int digitStart = intStart;
            // Leading zeros are consumed but not counted, so "000" leaves no integer digits.
            while (digitStart < bufferLength && buffer.charAt(digitStart) == '0') {
                digitStart++;
            }
            // parse integer part
            intEnd = digitStart;
            while ((intEnd < bufferLength) &&
                   TypeValidator.isDigit(buffer.charAt(intEnd))) {
                intEnd++;
            }
            // get fraction part
            if (intEnd < bufferLength) {
                // Anything left after the integer digits must start with '.'. Everything after the
                // point, up to the end, becomes the fraction, and its digits are checked below.
                if (buffer.charAt(intEnd) == '.') {
                    fracStart = intEnd + 1;
                    fracEnd = bufferLength;
                } else {
                    throw new NumberFormatException();
                }
            }
            // This check runs before trailing zeros are trimmed. It rejects "", "+", "-" and ".",
            // but accepts ".0" and "5.". Moving it after the trim would change which zero forms
            // are accepted.
            if (intStart == intEnd && fracStart == fracEnd) {
                throw new NumberFormatException();
            }
            // take out trailing zeros
            while (fracEnd > fracStart && buffer.charAt(fracEnd-1) == '0') {
                // Trimmed zeros are digits, so the later digit check loses nothing by skipping
                // them.
                fracEnd--;
            }
            // check that fraction part contains only digits
            for (int i = fracStart; i < fracEnd; ++i) {
                // A non-digit anywhere in the fraction, such as a second '.' or an exponent,
                // rejects the input.
                if (!TypeValidator.isDigit(buffer.charAt(i))) {
                    throw new NumberFormatException();
                }
            }
            // so far, so good
            integerDigits  = intEnd - digitStart;
            // Stripped zeros are not counted. For example "0012.3400" gives 2 integer digits, 2
            // fraction digits and 4 total digits.
            fractionDigits = fracEnd - fracStart;
            totalDigits = integerDigits + fractionDigits;
            if (integerDigits > 0) {
                integerPart = buffer.substring(digitStart, intEnd);
                if (fractionDigits > 0) {
                    fractionPart = buffer.substring(fracStart, fracEnd);;
                }
            } else if (fractionDigits > 0) {
                fractionPart = buffer.substring(fracStart, fracEnd);;
            } else {
                // With no significant digits the value is zero. Forcing sign to 0 makes "-0.0"
                // equal to "0".
                sign = 0 ;
            }
        }

        // Parse a string that represents an integer
        public final void parseInteger(String buffer)
        throws NumberFormatException {
            int bufferLength = buffer.length();
            if (bufferLength == 0) {
                throw new NumberFormatException();
            }
            int intStart = 0, intEnd = 0;
            // skip sign
            if (buffer.charAt(0) == '+') {
                // skip plus sign
                intStart = 1;
            } else if (buffer.charAt(0) == '-') {
                // get minus sign
                intStart = 1;
                sign = -1;
            }
            // skip leading zeros
            int digitStart = intStart;
            while (digitStart < bufferLength && buffer.charAt(digitStart) == '0') {
                digitStart++;
            }
            // parse integer part
            intEnd = digitStart;
            while (intEnd < bufferLength &&
                   TypeValidator.isDigit(buffer.charAt(intEnd))) {
                intEnd++;
            }
            // if there are still chars left, it's illegal
            if (intEnd < bufferLength) {
                // Any character other than a digit after the sign is rejected, including '.'.
                throw new NumberFormatException();
            }
            // A lone sign is rejected. "-0" passes because its zeros were consumed, and it then
            // becomes sign 0.
            if (intStart == intEnd) {
                throw new NumberFormatException();
            }
            // so far, so good
            integerDigits  = intEnd - digitStart;
            fractionDigits = 0;
            totalDigits = integerDigits;
            if (integerDigits > 0) {
                integerPart = buffer.substring(digitStart, intEnd);
            } else {
                sign = 0 ;
            }
            // This flag only changes the canonical text, which then has no ".0" part.
            isInteger = true;
        }

        // Determines whether the target object is equal to 'this' one.
        public final boolean equals(Object target) {
            if (target == this) {
                return true;
            }
            if (!(target instanceof DecimalValue)) {
                return false;
            }
            DecimalValue oDec = (DecimalValue)target;
            // sign
            if (sign != oDec.sign) {
                return false;
            }
            // All zeros are equal, whatever isInteger is. isInteger is never compared, so the
            // integer 5 equals the decimal 5.0.
            if (sign == 0) {
                return true;
            }
            // digits
            return ((integerDigits == oDec.integerDigits) &&
                    (fractionDigits == oDec.fractionDigits) &&
                    integerPart.equals(oDec.integerPart) &&
                    fractionPart.equals(oDec.fractionPart));
        }

        // Compares two DecimalValues
        public final int compare(DecimalValue oDecimal) {
            // 1. compare the signs first
            if (sign != oDecimal.sign) {
                // Signs are ordered -1 < 0 < 1, so differing signs decide the result alone. For
                // equal signs the magnitude result is flipped when both are negative.
                return (sign > oDecimal.sign) ? 1 : -1;
            }
            // 2. signs are the same, so compare the absolute values
            return sign == 0 ? 0 : sign * compareMagnitude(oDecimal);
        }

        // Compares the absolute value of two DecimalValues
        private final int compareMagnitude(DecimalValue oDec) {
            // 1. compare integer parts
            if (integerDigits != oDec.integerDigits) {
                // Leading zeros are stripped, so more integer digits always means a larger
                // magnitude.
                return integerDigits > oDec.integerDigits ? 1 : -1;
            } else {
                // same number of integer digits, so compare by string comparison
                int ret = integerPart.compareTo(oDec.integerPart);
                // Digit strings of equal length compare lexicographically in the same order as
                // numerically.
                if (ret != 0) {
                    return ret > 0 ? 1 : -1;
                }
            }
            // 2. compare fraction parts
            // integer parts equal, so compare by string comparison
            int ret = fractionPart.compareTo(oDec.fractionPart);
            // Fraction trailing zeros are stripped, so lexicographic order is numeric order. For
            // example "5" > "49" and "4" < "49".
            if (ret == 0)
                return 0;
            else
                return ret > 0 ? 1 : -1;
        }

        /**
         * The text is built lazily once. Synchronization keeps concurrent callers from building it
         * twice.
         */
        public final synchronized String toString() {
            if (canonicalText == null) {
                buildString();
            }
            return canonicalText;
        }

        private final void buildString() {
            // Zero prints as "0" for an integer value and "0.0" otherwise.
            if (sign == 0) {
                if (isInteger) {
                    canonicalText = "0";
                } else {
                    canonicalText = "0.0";
                }
            } else if (isInteger && sign > 0) {
                canonicalText = integerPart;
            } else {
                // The capacity leaves room for a sign, a point and one padding '0'. For example
                // "-0.5" needs totalDigits 1 + 3.
                StringBuffer buffer = new StringBuffer(totalDigits+3);
                // sign
                if (sign == -1) {
                    buffer.append('-');
                }
                // integer part
                if (integerDigits != 0) {
                    buffer.append(integerPart);
                } else {
                    buffer.append('0');
                }
                // A decimal value always shows a fractional part, so 12 prints as "12.0".
                if (!isInteger) {
                    buffer.append('.');
                    if (fractionDigits != 0) {
                        buffer.append(fractionPart);
                    } else {
                        buffer.append('0');
                    }
                }
                canonicalText = buffer.toString();
            }
        }

    }
}

/*
 * Validates float literals for a Xerces TypeValidator in the same way as DoubleType, but at float
 * precision: getActualValue builds a FloatValue or maps its NumberFormatException to a datatype
 * error, compare orders two values, and FloatValue caches a mantissa-and-exponent canonical text
 * built on the first toString.
 */
package unnamed;

import org.apache.xerces.impl.dv.InvalidDatatypeValueException;
import org.apache.xerces.impl.dv.ValidationContext;
import org.apache.xerces.impl.dv.xs.TypeValidator;

public class FloatType extends TypeValidator {
    public final short getAllowedFacets() {
        return 2552;
    }

    /**
     * Any NumberFormatException becomes an InvalidDatatypeValueException with the content and "float".
     */
    public final Object getActualValue(String content, ValidationContext context)
    throws InvalidDatatypeValueException {
        try {
            return new FloatValue(content);
        }
        catch (NumberFormatException e) {
            throw new InvalidDatatypeValueException("cvc-datatype-valid.1.2.1",
                                          new Object[] { content, "float" });
        }
    }

    public final int compare(Object value1, Object value2) {
        return FloatValue.compareValues((FloatValue)value1,
                                        (FloatValue)value2);
    }

    private static final class FloatValue implements ComparableFloat {

        // actual value
        private float value;

        // cached canonical string representation
        private String text;

        // Constructs a FloatValue with the contents of "buffer".
        public FloatValue(String buffer) throws NumberFormatException {

            // DoubleType's character check screens the text first; Float.parseFloat then rejects
            // malformed orders such as "1-2", and a literal beyond float range parses to an
            // infinity instead of failing.
            if (DoubleType.isNumericLiteral(buffer)) {
                value = Float.parseFloat(buffer);
            } else if (buffer.equals("INF")) {
                value = Float.POSITIVE_INFINITY;
            } else if (buffer.equals("-INF")) {
                value = Float.NEGATIVE_INFINITY;
            } else if (buffer.equals("NaN")) {
                value = Float.NaN;
            } else {
                throw new NumberFormatException(buffer);
            }
        }

        // Determines whether the target object is equal to 'this' float value.
        public final boolean equals(Object target) {
            if (target == this) {
                return true;
            }
            if (!(target instanceof FloatValue)) {
                return false;
            }
            FloatValue oValue = (FloatValue)target;
            if (value == oValue.value) {
                return true;
            }
            // Since NaN differs from itself, this holds exactly when both values are NaN, so all
            // NaNs count as equal.
            if (value != value && oValue.value != oValue.value) {
                return true;
            }
            return false;
        }

        public final int hashCode() {
            // Both zeros give 0, matching equals where 0.0f == -0.0f, and floatToIntBits gives
            // every NaN one bit pattern, so equal values always hash alike.
            return value == 0? 0 : Float.floatToIntBits(value);
        }

        // Compares two FloatValues
        private final int compare(FloatValue oValue) {
            float oValueValue = oValue.value;
            if (value < oValueValue) {
                return -1;
            } else if (value > oValueValue) {
                return 1;
            } else if (value == oValueValue) {
                return 0;
            } else {
                // Only a NaN on either side gets here; two NaNs return 0, any other pair 2.
                if (value != value) {
                    if (oValueValue != oValueValue) {
                        return 0;
                    } else {
                        return 2;
                    }
                }
                return 2;
            }
        }

        // Converts this FloatValue to its canonical representation.
        public final synchronized String toString() {
            if (text == null) {
                if (value == Float.POSITIVE_INFINITY) {
                    text = "INF";
                } else if (value == Float.NEGATIVE_INFINITY) {
                    text = "-INF";
                } else if (value != value) {
                    text = "NaN";
                } else if (value == 0.0) {
                    text = "0.0E1";
                } else {
                    // Float.toString writes plain digits only for magnitudes from 10^-3 up to
                    // below 10^7; that text is rewritten below, so the exponent there is a single
                    // digit.
                    text = Float.toString(value);

                    // If toString() is not rendering in scientific notation, reform it.
                    if (text.indexOf('E') == -1) {

                        int    len      = text.length();
                        // The three extra slots cover the most the rewrite can add: the
                        // small-value branch removes at least one character before adding up to
                        // four.
                        char[] textChar = new char[len + 3];
                        text.getChars(0, len, textChar, 0);
                        // Index of the decimal point in the result.
                        int    pointIdx = textChar[0] == '-' ? 2 : 1;

                        // Outside normal range requires a negative exponent.
                        if (!(value >= 1.0f) && !(value <= -1.0f)) {
                            // Skip leading zeros after the decimal point.
                            int digitIdx = pointIdx + 1;
                            // Example 0.0025f: digitIdx stops at the 2, which moves before the
                            // point, the rest shifts down to give 2.5, and three places shifted
                            // make 2.5E-3.
                            while (textChar[digitIdx] == '0') {
                                digitIdx++;
                            }
                            textChar[pointIdx - 1] = textChar[digitIdx];
                            textChar[pointIdx] = '.';
                            // Move the remaining mantissa digits down.
                            int src = digitIdx + 1;
                            int dst = pointIdx + 1;
                            while (src < len) {
                                textChar[dst] = textChar[src];
                                src++;
                                dst++;
                            }
                            len -= digitIdx - pointIdx;
                            // Pad single digit mantissa with zero after decimal.
                            if (len == pointIdx + 1) {
                                textChar[len++] = '0';
                            }
                            textChar[len++] = 'E';
                            textChar[len++] = '-';
                            // The shift distance digitIdx - pointIdx plus 48, the code of '0',
                            // becomes the exponent digit.
                            textChar[len++] = (char)(digitIdx - pointIdx + 48);

                            // Within normal range, move the decimal point after the first digit.
                        } else {
                            // Example -42.5f: pointIdx is 2 after the sign, the 4 stays, the 2
                            // shifts right over the old point, giving -4.25 with exponent 3 - 2 =
                            // 1, so -4.25E1.
                            int dotIdx = text.indexOf('.');
                            for (int i = dotIdx; i > pointIdx; i--) {
                                textChar[i] = textChar[i-1];
                            }
                            textChar[pointIdx] = '.';
                            // Drop trailing zeros, keeping one after the decimal point.
                            while (textChar[len - 1] == '0') {
                                len--;
                            }
                            // When trimming reaches the point, as for 10.0 trimmed to "1.", len++
                            // restores the zero left in the array after it.
                            if (textChar[len - 1] == '.') {
                                len++;
                            }
                            textChar[len++] = 'E';
                            textChar[len++] = (char)(dotIdx - pointIdx + 48);
                        }
                        text = new String(textChar, 0, len);
                    }
                }
            }
            return text;
        }

        // Compares two FloatValues
        public static int compareValues(FloatValue fValue1, FloatValue fValue2) {
            return fValue1.compare(fValue2);
        }

    }

}

/*
 * Validates double literals for a Xerces TypeValidator: getActualValue turns content into a
 * DoubleValue, mapping any NumberFormatException to a datatype error, and compare orders two such
 * values. DoubleValue accepts numeric text plus the exact words INF, -INF and NaN, treats every
 * NaN as equal to every other NaN, and builds its canonical text once, on the first toString, in a
 * mantissa-and-exponent form such as 1.2345E2.
 */
package unnamed;

import org.apache.xerces.impl.dv.InvalidDatatypeValueException;
import org.apache.xerces.impl.dv.ValidationContext;
import org.apache.xerces.impl.dv.xs.TypeValidator;

public class DoubleType extends TypeValidator {

    public final short getAllowedFacets() {
        return 2552;
    }

    public final Object getActualValue(String content, ValidationContext context)
    throws InvalidDatatypeValueException {
        try {
            return new DoubleValue(content);
        }
        catch (NumberFormatException e) {
            // Any NumberFormatException becomes an InvalidDatatypeValueException with the content and
            // "double".
            throw new InvalidDatatypeValueException("cvc-datatype-valid.1.2.1",
                                          new Object[] { content, "double" });
        }
    }

    public final int compare(Object value1, Object value2) {
        return DoubleValue.compareValues((DoubleValue)value1, (DoubleValue)value2);
    }

    // Whether the string holds only characters allowed in a numeric literal.
    public static boolean isNumericLiteral(String buffer) {
        // Only the character set is checked, not order or count, so text such as "1-2" or an empty
        // string passes here; Double.parseDouble then throws the NumberFormatException that
        // getActualValue reports. FloatType uses the same check.
        int len = buffer.length();
        for (int i = 0; i<len; ++i) {
            char ch = buffer.charAt(i);
            if (!(ch >= '0' && ch <= '9') &&
                !(ch == '.') && !(ch == '-') &&
                !(ch == '+') && !(ch == 'E') &&
                !(ch == 'e')) {

                return false;
            }
        }
        return true;
    }

    private static final class DoubleValue implements ComparableDouble {

        // actual value
        private double value;

        // cached canonical string representation
        private String text;

        public DoubleValue(String buffer) throws NumberFormatException {
            // INF, -INF and NaN contain letters outside the literal set, so they reach the exact
            // comparisons below; any other spelling, such as Infinity, is rejected.
            if (isNumericLiteral(buffer)) {
                value = Double.parseDouble(buffer);
            } else if (buffer.equals("INF")) {
                value = Double.POSITIVE_INFINITY;
            } else if (buffer.equals("-INF")) {
                value = Double.NEGATIVE_INFINITY;
            } else if (buffer.equals("NaN")) {
                value = Double.NaN;
            } else {
                throw new NumberFormatException(buffer);
            }
        }

        // Determines whether the target object is equal to this double value.
        public final boolean equals(Object target) {
            if (target == this) {
                return true;
            }
            if (!(target instanceof DoubleValue)) {
                return false;
            }
            DoubleValue oValue = (DoubleValue)target;
            final double value2 = oValue.value;
            if (value == value2) {
                return true;
            }
            // NaN is the only value unequal to itself, so this makes any two NaN values equal.
            if (value != value && value2 != value2) {
                return true;
            }
            return false;
        }

        public final int hashCode() {
            // Positive and negative zero are equal under == but differ in bits, so both hash to 0
            // to stay consistent with equals; doubleToLongBits also maps every NaN to one pattern,
            // and the xor folds the 64 bits into an int.
            if (value == 0.0){
                return 0;
            }
            long v = Double.doubleToLongBits(value);
            return (int)(v ^ (v >>> 32));
        }

        // Compares two DoubleValues
        private final int compare(DoubleValue oValue) {
            double oValueValue = oValue.value;
            if (value < oValueValue) {
                return -1;
            } else if (value > oValueValue) {
                return 1;
            } else if (value == oValueValue) {
                return 0;
            } else {
                // Reaching here means at least one side is NaN: two NaNs compare as 0, any other
                // pair as 2.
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

        // Converts this DoubleValue to its canonical representation.
        public final synchronized String toString() {
            if (text == null) {
                if (value == Double.POSITIVE_INFINITY) {
                    text = "INF";
                } else if (value == Double.NEGATIVE_INFINITY) {
                    text = "-INF";
                } else if (value != value) {
                    text = "NaN";
                } else if (value == 0.0) {
                    text = "0.0E1";
                } else {
                    // Double.toString switches to its own E notation outside magnitudes from 10^-3
                    // up to below 10^7, so only plain text inside that range is rewritten below,
                    // and the exponent stays one digit.
                    text = Double.toString(value);

                    // If toString() is not rendering in scientific notation, reform it.
                    if (text.indexOf('E') == -1) {

                        int    len      = text.length();
                        // Three spare slots are enough: the small-value branch drops at least one
                        // character before it adds up to four, and the other branch never adds
                        // more than two.
                        char[] textChar = new char[len + 3];
                        text.getChars(0, len, textChar, 0);
                        // Index of the decimal point in the result.
                        int    pointIdx = textChar[0] == '-' ? 2 : 1;

                        // Outside normal range requires a negative exponent.
                        if (!(value >= 1.0) && !(value <= -1.0)) {
                            // Skip leading zeros after the decimal point.
                            int digitIdx = pointIdx + 1;
                            // Example 0.05: the first nonzero digit is two places after the point,
                            // so it moves in front of it, the lone digit gets a padding 0 and the
                            // result is 5.0E-2; -0.5 likewise becomes -5.0E-1.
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
                            // Adding 48, the code of '0', turns the number of places the first
                            // nonzero digit was shifted into its digit character.
                            textChar[len++] = (char)(digitIdx - pointIdx + 48);

                            // Within normal range, move the decimal point after the first digit.
                        } else {
                            // Example 123.45: the digits before the point shift right one slot
                            // each and the point is put after the first digit, giving 1.2345 and,
                            // with two digits moved, 1.2345E2.
                            int dotIdx = text.indexOf('.');
                            for (int i = dotIdx; i > pointIdx; i--) {
                                textChar[i] = textChar[i-1];
                            }
                            textChar[pointIdx] = '.';
                            // Drop trailing zeros, keeping one after the decimal point.
                            while (textChar[len - 1] == '0') {
                                len--;
                            }
                            // Trimming 100.0 down to "1." leaves a zero still in the array, so
                            // len++ takes it back to give 1.0E2.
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

        // Compares two DoubleValues
        public static int compareValues(DoubleValue dValue1, DoubleValue dValue2) {
            return dValue1.compare(dValue2);
        }

    }

}

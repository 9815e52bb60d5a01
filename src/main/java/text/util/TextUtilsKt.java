/*
 * String helpers for substring search with optional case folding, blank checks and trimming, text
 * after a delimiter, and overflow-checked parsing of a decimal long. Blank checks and trimming
 * treat both Character.isWhitespace and isSpaceChar characters as space. contains and
 * substringAfter go through indexOf2, which hands case-sensitive String input to String.indexOf.
 */
package text.util;

import ranges.IndexProgression;

public abstract class TextUtilsKt extends StringBase {

    public static boolean contains(String text, String other) {
        return indexOf2(text, other, 0, false) >= 0;
    }

    /**
     * An empty sequence counts as blank, since the loop finds no non-space character.
     */
    public static boolean isBlank(CharSequence charSequence) {
        for (int i = 0; i < charSequence.length(); i++) {
            char c = charSequence.charAt(i);
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Moves start forward past leading space, then end backward past trailing space. For example,
     * "  ab " gives start 2 and end 3, so the result is "ab". An all-space string leaves start
     * past end and returns "".
     */
    public static CharSequence trim(String text) {
        int end = text.length() - 1;
        int start = 0;
        boolean startFound = false;
        while (start <= end) {
            char c = text.charAt(!startFound ? start : end);
            boolean isSpace = Character.isWhitespace(c) || Character.isSpaceChar(c);
            if (!startFound) {
                if (!isSpace) {
                    startFound = true;
                    continue;
                }
                start++;
                continue;
            }
            if (!isSpace) {
                break;
            }
            end--;
        }
        return text.subSequence(start, end + 1);
    }

    /**
     * Returns the text after the first occurrence of the delimiter, or the whole input when it is
     * absent; ("key=value", "=") gives "value". An empty delimiter is found at 0, so the whole
     * input comes back.
     */
    public static String substringAfter(String missingDelimiterValue, String delimiter) {
        int index = TextUtilsKt.indexOf2(missingDelimiterValue, delimiter, 0, false);
        if (index == -1) {
            return missingDelimiterValue;
        }
        int k = index + delimiter.length();
        return missingDelimiterValue.substring(k, missingDelimiterValue.length());
    }

    /**
     * Accepts an optional leading '+' or '-' followed by decimal digits. Returns null for an empty
     * string, a lone sign, any non-digit or a value outside the long range.
     */
    public static Long toLongOrNull(String text) {
        int length = text.length();
        if (length == 0) {
            return null;
        }

        int i = 0;
        char first = text.charAt(0);
        // The value is accumulated as a negative number so that Long.MIN_VALUE fits
        long limit = -9223372036854775807L;
        boolean isNegative;
        // '+' and '-' both sort below '0'. Any other such first character is rejected here, while
        // characters above '9' are caught later by Character.digit.
        if (first < '0') {
            isNegative = true;
            if (length == 1) {
                return null;
            }
            if (first != '+') {
                if (first != '-') {
                    return null;
                }
                limit = Long.MIN_VALUE;
                i = 1;
            } else {
                isNegative = false;
                i = 1;
            }
        } else {
            isNegative = false;
        }
        long result = 0L;
        // Long.MIN_VALUE / 36, replaced by limit / 10 once reached
        long limitBeforeMultiply = -256204778801521550L;

        for (; i < length; i++) {
            // Character.digit also accepts non-ASCII decimal digits, so those parse as their digit
            // values.
            int digit = Character.digit((int) text.charAt(i), 10);
            if (digit < 0) {
                return null;
            }
            // Once result drops below the coarse bound, the bound is tightened to limit / 10, and
            // falling below that means the next multiply by 10 would overflow. For
            // "9223372036854775808", limit / 10 is -922337203685477580, which the result reaches
            // after 18 digits without passing.
            if (result < limitBeforeMultiply) {
                if (limitBeforeMultiply != -256204778801521550L) {
                    return null;
                }
                limitBeforeMultiply = limit / 10;
                if (result < limitBeforeMultiply) {
                    return null;
                }
            }
            long multiplied = result * 10;
            long digitValue = digit;
            // Checks result * 10 - digit >= limit without overflow by comparing against limit +
            // digit. In the example, -9223372036854775800 is below limit + 8, so the parse fails.
            // With a final 7, the values are equal and Long.MAX_VALUE results.
            if (multiplied < limit + digitValue) {
                return null;
            }
            result = multiplied - digitValue;
        }
        // The value was built as a negative number, so it is returned as is for '-' and negated
        // otherwise.
        if (isNegative) {
            return result;
        }
        return -result;
    }

    /**
     * For case-sensitive String input, String.indexOf is used directly. Otherwise each start from
     * startIndex, clamped to 0, up to the progression's last value is tried in turn. The first
     * start whose region matches is returned, or -1.
     */
    public static final int indexOf2(CharSequence sequence, String other, int startIndex, boolean ignoreCase) {
        if (!ignoreCase && sequence instanceof String) {
            return ((String) sequence).indexOf(other, startIndex);
        }

        int length = sequence.length();
        startIndex = startIndex < 0 ? 0 : startIndex;
        int sequenceLength = sequence.length();
        IndexProgression indices = new IndexProgression(startIndex, length > sequenceLength ? sequenceLength : length, 1);
        int last = indices.last;
        if (sequence instanceof String) {
            if (startIndex <= last) {
                while (true) {
                    int otherLength = other.length();
                    boolean matches;
                    if (!ignoreCase) {
                        matches = other.regionMatches(0, (String) sequence, startIndex, otherLength);
                    } else {
                        matches = other.regionMatches(ignoreCase, 0, (String) sequence, startIndex, otherLength);
                    }
                    if (matches) {
                        return startIndex;
                    }
                    if (startIndex == last) {
                        break;
                    }
                    startIndex++;
                }
            }
        } else {
            if (startIndex <= last) {
                while (true) {
                    int otherLength = other.length();
                    // Compares other with the region of the sequence at startIndex
                    boolean matches = false;
                    // A region that would run past the end of the sequence counts as no match,
                    // without reading any characters.
                    if (startIndex >= 0 && other.length() - otherLength >= 0
                            && startIndex <= sequence.length() - otherLength) {
                        matches = true;
                        for (int i = 0; i < otherLength; i++) {
                            char otherChar = other.charAt(i);
                            char sequenceChar = sequence.charAt(startIndex + i);
                            if (otherChar != sequenceChar) {
                                if (!ignoreCase) {
                                    matches = false;
                                    break;
                                }
                                // Characters match ignoring case when their upper-case forms are
                                // equal or the lower-case forms of those are equal; 'a' and 'A'
                                // match on the first test.
                                char otherUpper = Character.toUpperCase(otherChar);
                                char sequenceUpper = Character.toUpperCase(sequenceChar);
                                if (otherUpper != sequenceUpper && Character.toLowerCase(otherUpper)
                                        != Character.toLowerCase(sequenceUpper)) {
                                    matches = false;
                                    break;
                                }
                            }
                        }
                    }
                    if (matches) {
                        return startIndex;
                    }
                    if (startIndex == last) {
                        break;
                    }
                    startIndex++;
                }
            }
        }
        return -1;
    }
}

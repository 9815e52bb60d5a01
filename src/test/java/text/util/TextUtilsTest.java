/*
 * Pins the behaviour of the text helpers in text.util: indent and whitespace trimming,
 * substringAfter, toLongOrNull, contains and indexOf2, LineIterator, RegexGroupList and
 * SchemePathPattern. Plain JUnit with no Android runtime. Each test feeds small literal inputs and
 * compares exact results, including the edge cases of blank, empty, out-of-range and unmatched
 * input.
 */
package text.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class TextUtilsTest {

    @Test
    public void trimIndentRemovesCommonIndentAndBlankEdges() {
        // Leading and trailing blank lines are dropped. The shared 4-space indent is removed, and
        // the extra 2 spaces on b are kept.
        assertEquals("a\n  b", IndentKt.trimIndent("\n    a\n      b\n"));
        // A blank middle line shorter than the indent loses all its characters.
        assertEquals("a\n\nb", IndentKt.trimIndent("  a\r\n \r  b"));
        // A string of spaces only trims to empty.
        assertEquals("", IndentKt.trimIndent("   "));
    }

    @Test
    public void blankTrimAndSubstringAfter() {
        // The non-breaking space counts as whitespace here and for trim below.
        assertTrue(TextUtilsKt.isBlank(" \u00a0\t"));
        assertFalse(TextUtilsKt.isBlank(" x "));
        assertEquals("a b", TextUtilsKt.trim("\u00a0 a b\n").toString());
        assertEquals("", TextUtilsKt.trim("  ").toString());
        assertEquals("b=c", TextUtilsKt.substringAfter("a=b=c", "="));
        // Without the delimiter, the whole input is returned.
        assertEquals("abc", TextUtilsKt.substringAfter("abc", "="));
    }

    @Test
    public void toLongOrNullAcceptsOnlySignedDecimalsInRange() {
        assertEquals(Long.valueOf(123), TextUtilsKt.toLongOrNull("+123"));
        assertEquals(Long.valueOf(-45), TextUtilsKt.toLongOrNull("-45"));
        assertEquals(Long.valueOf(Long.MIN_VALUE), TextUtilsKt.toLongOrNull("-9223372036854775808"));
        assertEquals(Long.valueOf(Long.MAX_VALUE), TextUtilsKt.toLongOrNull("9223372036854775807"));
        // One past Long.MAX_VALUE gives null instead of wrapping round.
        assertNull(TextUtilsKt.toLongOrNull("9223372036854775808"));
        assertNull(TextUtilsKt.toLongOrNull("-99999999999999999999"));
        // A lone sign and an empty string are both rejected.
        assertNull(TextUtilsKt.toLongOrNull("-"));
        assertNull(TextUtilsKt.toLongOrNull(""));
        assertNull(TextUtilsKt.toLongOrNull("12a"));
        assertNull(TextUtilsKt.toLongOrNull("*1"));
    }

    @Test
    public void indexOfAndContainsOnStringsAndSequences() {
        assertTrue(TextUtilsKt.contains("hello world", "o w"));
        assertFalse(TextUtilsKt.contains("hello", "HELLO"));
        // With ignoreCase true, the negative start acts like 0 and "world" is found at 6.
        assertEquals(6, TextUtilsKt.indexOf2("hello WORLD", "world", -3, true));
        assertEquals(-1, TextUtilsKt.indexOf2("hello", "lo!", 0, true));
        StringBuilder sequence = new StringBuilder("Hello World");
        assertEquals(6, TextUtilsKt.indexOf2(sequence, "wORLD", 0, true));
        // With ignoreCase false, the mixed-case needle is not found in the builder.
        assertEquals(-1, TextUtilsKt.indexOf2(sequence, "wORLD", 0, false));
        assertEquals(-1, TextUtilsKt.indexOf2(sequence, "World!", 0, true));
    }

    @Test
    public void lineIteratorSplitsAtEveryBreak() {
        List<Object> lines = new ArrayList<>();
        new LineIterator("a\nb\rc\r\nd\n").forEachRemaining(lines::add);
        // \n, \r and \r\n each end one line, and a final break leaves one more, empty line.
        assertEquals(List.of("a", "b", "c", "d", ""), lines);
        LineIterator empty = new LineIterator("");
        // Empty input still yields one empty line before the iterator ends.
        assertEquals("", empty.next());
        assertFalse(empty.hasNext());
    }

    @Test
    public void regexGroupsAndSchemePattern() {
        Matcher matcher = Pattern.compile("(a)(x)?(b)").matcher("ab");
        assertTrue(matcher.find());
        RegexGroupList groups = new RegexGroupList(new MatcherMatchResult(matcher));
        // The list starts with the whole match, and the unmatched optional (x)? group shows up as
        // "" rather than null.
        assertEquals(List.of("ab", "a", "", "b"), new ArrayList<>(groups));
        assertTrue(groups.contains("b"));
        // A non-String element is never contained and has index -1.
        assertFalse(groups.contains(1));
        assertEquals(-1, groups.indexOf(2));
        // toString gives the pattern's regex source.
        assertEquals("^.+:.+/", new SchemePathPattern().toString());
        assertTrue(new SchemePathPattern().pattern.matcher("https://host/path").find());
    }
}

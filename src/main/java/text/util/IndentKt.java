/*
 * Removes the common leading whitespace from multi-line text. Lines are split by LineIterator, and
 * the smallest indent among non-blank lines is measured. That many characters are cut from each
 * line, a blank first or last line is dropped, and the rest are joined with "\n".
 */
package text.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import collections.EmptyListHolder;
import collections.JoinUtil;
import collections.ListCopier;
import collections.MessageArgs;
import errors.Failures;
import format.MessageFormatter;

public abstract class IndentKt extends StringBase {

    public static String trimIndent(String text) {
        LineIterator lineIterator = new LineIterator(text);
        List lines;
        // Gathers every line into a list, using the shared empty list or a single-element list
        // when there are zero or one lines.
        if (!lineIterator.hasNext()) {
            lines = EmptyListHolder.INSTANCE;
        } else {
            Object first = lineIterator.next();
            if (!lineIterator.hasNext()) {
                lines = MessageArgs.listOf(first);
            } else {
                ArrayList allLines = new ArrayList<>();
                allLines.add(first);
                while (lineIterator.hasNext()) {
                    allLines.add(lineIterator.next());
                }
                lines = allLines;
            }
        }

        // Blank lines are left out of the indent measurement, so an empty line between indented
        // ones does not force the minimum to 0.
        ArrayList nonBlankLines = new ArrayList<>();
        Iterator iterator = lines.iterator();
        while (iterator.hasNext()) {
            Object line = iterator.next();
            if (!TextUtilsKt.isBlank((String) line)) {
                nonBlankLines.add(line);
            }
        }

        // Width of the leading whitespace of every non-blank line
        ArrayList indents = new ArrayList<>(ListCopier.sizeOrDefault(nonBlankLines));
        int size = nonBlankLines.size();
        int lineIndex = 0;
        while (lineIndex < size) {
            String line = (String) nonBlankLines.get(lineIndex);
            lineIndex++;
            // Index of the first character that is neither whitespace nor a space char; for "
            // foo" this is 4.
            int width = -1;
            for (int i = 0; i < line.length(); i++) {
                char c = line.charAt(i);
                if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                    width = i;
                    break;
                }
            }
            if (width == -1) {
                width = line.length();
            }
            indents.add(Integer.valueOf(width));
        }

        // Takes the minimum of the indents; for example, [4, 2, 6] gives 2. With no non-blank
        // lines it stays null and the indent becomes 0, so lines are only filtered, not cut.
        Iterator indentIterator = indents.iterator();
        Comparable minIndent;
        if (!indentIterator.hasNext()) {
            minIndent = null;
        } else {
            minIndent = (Comparable) indentIterator.next();
            while (indentIterator.hasNext()) {
                Comparable candidate = (Comparable) indentIterator.next();
                if (minIndent.compareTo(candidate) > 0) {
                    minIndent = candidate;
                }
            }
        }
        Integer minValue = (Integer) minIndent;
        int indent = minValue != null ? minValue : 0;

        // The input length serves as the builder capacity, since removing indent never makes the
        // text longer.
        int length = text.length();
        lines.size();
        int lastIndex = lines.size() - 1;
        ArrayList trimmedLines = new ArrayList<>();
        int index = 0;
        for (Object item : lines) {
            int nextIndex = index + 1;
            if (index < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            String line = (String) item;
            String trimmed;
            // Blank first and last lines are dropped
            if (index != 0 && index != lastIndex || !TextUtilsKt.isBlank(line)) {
                if (indent < 0) {
                    Failures.illegalArgument(MessageFormatter.format(indent, "Requested character count ", " is less than zero."));
                    return null;
                }
                // Cuts at most the line's own length, so an interior blank line shorter than the
                // indent becomes "" rather than failing; indent 4 on "  " gives "".
                int count = line.length();
                if (indent <= count) {
                    count = indent;
                }
                trimmed = line.substring(count);
            } else {
                trimmed = null;
            }
            if (trimmed != null) {
                trimmedLines.add(trimmed);
            }
            index = nextIndex;
        }
        // Kept lines are joined with "\n" and no prefix or suffix.
        StringBuilder builder = new StringBuilder(length);
        JoinUtil.joinTo(trimmedLines, builder, "\n", "", "", "...", null);
        return builder.toString();
    }
}

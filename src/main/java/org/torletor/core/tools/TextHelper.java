/*
 * Provides null-tolerant text checks and comparisons, and splits separated text into converted
 * items.
 */
package org.torletor.core.tools;

import org.torletor.core.tools.interfaces.ContentConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class TextHelper {

    private TextHelper() {
    }

    public static boolean isEmpty(CharSequence text) {
        // Spaces count as content here, unlike in isEmptyAfterTrim.
        return text == null || text.length() == 0;
    }

    public static boolean isEmptyAfterTrim(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Compares the trimmed texts; two nulls are equal, a null and a text are not.
     */
    public static boolean equalsWithTrim(String a, String b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.trim().equals(b.trim());
    }

    /**
     * Splits text at each separator and converts the parts; blank text gives an empty list.
     */
    public static <T> List<T> stringToList(String text, String separator, ContentConverter<T, String> converter) {
        List<T> list = new ArrayList<>();
        // Blank text gives an empty list rather than one blank item.
        if (isEmptyAfterTrim(text)) {
            return list;
        }
        // Pattern.quote makes the separator literal, so "." or "|" split on that character.
        // String.split drops trailing empty parts: "a,,b," gives "a", "" and "b".
        for (String part : text.split(Pattern.quote(separator))) {
            list.add(converter.convert(part));
        }
        return list;
    }
}

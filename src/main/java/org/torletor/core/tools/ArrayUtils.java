/*
 * Provides list and collection helpers: converting item by item, joining to and splitting from
 * separated text, and finding items through a caller-supplied matcher. Each helper treats a null
 * list as empty instead of throwing. The two finders share one linear scan in indexOf.
 */
package org.torletor.core.tools;

import org.torletor.core.tools.interfaces.ContentConverter;
import org.torletor.core.tools.interfaces.ContentFinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * Converts each item, in order; a null list gives an empty one.
     */
    public static <R, S> List<R> listToList(List<S> list, ContentConverter<R, S> converter) {
        // Always returns a new ArrayList the caller may change; null items are passed to the
        // converter as they are.
        List<R> result = new ArrayList<>();
        if (list != null) {
            for (S item : list) {
                result.add(converter.convert(item));
            }
        }
        return result;
    }

    public static <T> String toString(Collection<T> collection, String separator) {
        // String.valueOf writes a null item as "null".
        return toString(collection, separator, String::valueOf);
    }

    /**
     * Joins the converted items with the separator: ["a", "b"] gives "a,b"; null gives "".
     */
    public static <T> String toString(Collection<T> collection, String separator, ContentConverter<String, T> converter) {
        StringBuilder builder = new StringBuilder();
        if (collection != null) {
            for (T item : collection) {
                // A separator goes in only once something has been written, so one never leads and
                // never trails.
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(converter.convert(item));
            }
        }
        return builder.toString();
    }

    /**
     * "a,b" gives ["a", "b"]; blank text gives an empty list.
     */
    public static List<String> toList(String text, String separator) {
        // Parts keep their spaces: "a, b" split on "," gives "a" and " b".
        return TextHelper.stringToList(text, separator, s -> s);
    }

    @SafeVarargs
    public static <T> ArrayList<T> arrayListOf(T... items) {
        // The items are copied into an ArrayList, so unlike Arrays.asList the result can grow and
        // shrink.
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * The first item the finder matches with the condition, or null.
     */
    public static <T, C> T findByCondition(List<T> list, C condition, ContentFinder<T, C> finder) {
        int index = indexOf(condition, list, finder);
        // A matched item that is itself null also gives null, so null doesn't tell the two cases
        // apart.
        return index < 0 ? null : list.get(index);
    }

    /**
     * The index of the first item the finder matches with the condition, or -1.
     */
    public static <T, C> int indexOf(C condition, List<T> list, ContentFinder<T, C> finder) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // The finder gets the item first and the condition second, and the scan stops at
                // the first true.
                if (finder.find(list.get(i), condition)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}

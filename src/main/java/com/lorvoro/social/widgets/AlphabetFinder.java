/*
 * Finds the index of the first list item whose converted text matches a given letter and passes it
 * to a callback synchronously, passing -1 when nothing matches.
 */
package com.lorvoro.social.widgets;

import java.util.List;

import org.torletor.core.tools.TextHelper;
import org.torletor.core.tools.interfaces.ContentConverter;

public class AlphabetFinder {

    /**
     * 查找字母开头的列表位置
     *
     * @param alphabet          字母
     * @param list              列表
     * @param contentConverter  转换器
     * @param callback          回调
     * @param <T>
     */
    public static <T> void find(String alphabet, List<T> list, ContentConverter<String, T> contentConverter, Callback callback) {

        int position = -1;
        for (int i = 0; i < list.size(); i++) {
            T t = list.get(i);
            String content = contentConverter.convert(t);
            // Matching uses TextHelper.equalsWithTrim on the converted content, and the loop stops
            // at the first hit, so with duplicates the lowest index wins; e.g. items converted to
            // "A", "B", "B" and searched for "B" give 1.
            if (TextHelper.equalsWithTrim(alphabet, content)) {
                position = i;
                break;
            }
        }

        callback.callback(position);
    }

    public interface Callback {

        /**
         * 找不到，返回-1
         *
         * @param position
         */
        void callback(int position);
    }
}

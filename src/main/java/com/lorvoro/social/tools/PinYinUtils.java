/*
 * Gives the sort or index letter used to group names in lists.
 */
package com.lorvoro.social.tools;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Initials for alphabetical lists, through pinyin4j.
 */
public class PinYinUtils {

    /**
     * The upper-case initial of the text's first character: a Latin letter as it is, a Chinese
     * character by its pinyin; "#" for anything else or no text.
     */
    public static String getPinYinCapital(String text) {
        if (text == null || text.isEmpty()) {
            return "#";
        }
        char c = text.charAt(0);
        // When there is no pinyin for the character (for example a Latin letter or a digit), c
        // stays as it is. Example: 张 gives a pinyin starting with z, which becomes "Z".
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0 && !pinyin[0].isEmpty()) {
            c = pinyin[0].charAt(0);
        }
        // Examples: "apple" gives "A" and "9x" gives "#". Accented letters also fall outside A to
        // Z and give "#".
        c = Character.toUpperCase(c);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}

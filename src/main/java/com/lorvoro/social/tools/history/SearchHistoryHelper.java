/*
 * Supplies one shared history helper whose entries live in the search_history preference file,
 * under a key with the same name.
 */
package com.lorvoro.social.tools.history;

public class SearchHistoryHelper extends AbsHistoryHelper {
    private static final AbsHistoryHelper INSTANCE = new SearchHistoryHelper();

    public static AbsHistoryHelper instance() {
        return INSTANCE;
    }

    @Override
    protected String getSpName() {
        return "search_history";
    }
}

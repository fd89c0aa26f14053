/*
 * Slices a list into fixed-size pages for paged grids.
 */
package com.lorvoro.social.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts a list into pages of rows * columns items; the last page holds the rest.
 */
public class PagerDataSplitter {

    public static <T> List<List<T>> split(List<T> list, int rows, int columns) {
        int size = rows * columns;
        List<List<T>> pages = new ArrayList<>();
        // Example: 10 items in a 2 by 3 grid gives pages of 6 and 4. An empty list gives no pages.
        for (int i = 0; i < list.size(); i += size) {
            // Each page is a copy, so it does not depend on the source list changing later.
            pages.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return pages;
    }
}

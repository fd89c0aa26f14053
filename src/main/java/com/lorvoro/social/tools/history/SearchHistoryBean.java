/*
 * Holds one history entry: its text and the millisecond time of its last use, which
 * AbsHistoryHelper sorts on.
 */
package com.lorvoro.social.tools.history;

public class SearchHistoryBean {
    public SearchHistoryBean() {
    }

    public SearchHistoryBean(String content) {
        this.content = content;
        this.time = System.currentTimeMillis();
    }

    public String content;
    public long time;
}

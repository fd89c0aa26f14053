/*
 * Keeps a short, newest-first list of strings in SharedPreferences, stored as one Gson JSON array
 * under a key equal to the file name that the subclass returns from getSpName. putIntoHistory
 * reads the list, refreshes or adds the entry, sorts by time, trims it to ten and writes it back.
 * getHistoryList decodes the list, and clear removes the key.
 */
package com.lorvoro.social.tools.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.QApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbsHistoryHelper {

    private final Context context = QApplication.getAppContext();

    private SharedPreferences getSp() {
        return context.getSharedPreferences(getSpName(), Context.MODE_PRIVATE);
    }

    protected AbsHistoryHelper() {
    }

    public void putIntoHistory(String addContent) {
        List<SearchHistoryBean> list = getHistoryList();
        // A matching entry gets a new timestamp instead of a duplicate; the break right after
        // remove stops the loop from going on over the changed list.
        boolean exist = false;
        for (SearchHistoryBean bean : list) {
            if (bean.content.equals(addContent)) {
                exist = true;
                list.remove(bean);
                bean.time = System.currentTimeMillis();
                list.add(0, bean);
                break;
            }
        }
        if (!exist) {
            list.add(new SearchHistoryBean(addContent));
        }

        // 排序
        Collections.sort(list, (h1, h2) -> Long.compare(h2.time, h1.time));

        // 只保留10条记录
        if (list.size() > 10) {
            // Keeps the first ten after the newest-first sort, so times 500, 400 and so on down to
            // the 11th entry lose only the oldest.
            list = list.subList(0, 10);
        }
        // Rewrites the whole list on each call; apply writes to disk in the background.
        getSp().edit().putString(getSpName(), new Gson().toJson(list)).apply();
    }

    public List<SearchHistoryBean> getHistoryList() {
        List<SearchHistoryBean> historyList = new ArrayList<>();
        // A missing key gives an empty string, and then an empty list is returned instead of null.
        String json = getSp().getString(getSpName(), "");
        if (!TextUtils.isEmpty(json)) {
            List<SearchHistoryBean> list = new Gson().fromJson(json, new TypeToken<List<SearchHistoryBean>>() {
            }.getType());
            if (list != null) {
                historyList.addAll(list);
            }
        }
        return historyList;
    }

    public void clear() {
        getSp().edit().remove(getSpName()).apply();
    }

    protected abstract String getSpName();
}

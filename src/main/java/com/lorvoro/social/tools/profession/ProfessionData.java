/*
 * Holds the parsed professions in one static list; parse replaces the list's contents wholesale,
 * and readers get the list itself.
 */
package com.lorvoro.social.tools.profession;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.tools.LogHelper;
import org.torletor.core.tools.TextHelper;

/**
 * The professions of the server settings, parsed from their JSON list [{id,name}].
 */
public final class ProfessionData {

    /**
     * The single list lives for the whole process. getProfessions hands out this same list, so
     * later parses change what earlier callers hold.
     */
    private static final List<Profession> professions = new ArrayList<>();

    private ProfessionData() {
    }

    /**
     * An empty or broken list keeps the professions held so far.
     */
    public static void parse(String json) {
        if (TextHelper.isEmpty(json)) {
            return;
        }
        try {
            // A JSON null gives a null list, which keeps the old entries.
            List<Profession> list = new Gson().fromJson(json, new TypeToken<List<Profession>>() {}.getType());
            if (list != null) {
                // Cleared only after a successful parse, so a bad payload never empties the list.
                professions.clear();
                professions.addAll(list);
            }
        } catch (RuntimeException e) {
            // Gson's syntax errors are RuntimeExceptions, so they end up here, are logged, and
            // leave the list unchanged.
            LogHelper.e("professions: " + e);
        }
    }

    public static List<Profession> getProfessions() {
        return professions;
    }
}

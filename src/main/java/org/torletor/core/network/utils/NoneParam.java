/*
 * Gives the params pair for requests that send nothing: an empty JSON object and an empty map.
 */
package org.torletor.core.network.utils;

import androidx.core.util.Pair;

/**
 * The (JSON, map) pair of a request that has no params.
 */
public final class NoneParam {

    private NoneParam() {
    }

    /**
     * Callers take the map as {@code Map<String, String>}, {@code Map<String, Object>} or raw, so the
     * map's type is the caller's; the map is always empty.
     */
    @SuppressWarnings("unchecked")
    public static <M> Pair<String, M> getPair() {
        JSONReqParams params = JSONReqParams.construct();
        // A fresh JSONReqParams is made on each call, so the JSON is "{}" and callers never share
        // the map.
        return new Pair<>(params.getEncryptedJSONString(), (M) params.getMap());
    }
}

/*
 * Builds an ordered map of string parameters, then freezes a copy of it in Params.
 */
package com.solbedor.xgs.data.request;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects request parameters: new ParamsBuilder().addParam(k, v).build().getParams().
 */
public class ParamsBuilder {

    private final Map<String, String> params = new LinkedHashMap<>();

    public ParamsBuilder addParam(String key, String value) {
        // A repeated key replaces the earlier value but keeps its first position in the order.
        params.put(key, value);
        return this;
    }

    public Params build() {
        // Copied, so addParam after build leaves an already built Params as it was.
        return new Params(new LinkedHashMap<>(params));
    }

    /**
     * The parameters collected by a ParamsBuilder.
     */
    public static class Params {

        private final Map<String, String> params;

        Params(Map<String, String> params) {
            // Read-only view: put on the map from getParams throws UnsupportedOperationException.
            this.params = Collections.unmodifiableMap(params);
        }

        public Map<String, String> getParams() {
            return params;
        }
    }
}

/*
 * Stand-in for com.google.android.gms.analytics.HitBuilders (Google Play services Analytics, not
 * served here). Only the members the module calls.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of hit parameter maps, with the Measurement Protocol keys.
 */
public class HitBuilders {

    /**
     * An exception hit: "&t" = "exception", "&exd" = description, "&exf" = "1" when fatal, else "0".
     */
    public static class ExceptionBuilder {

        private final Map<String, String> mParams = new HashMap<String, String>();

        public ExceptionBuilder() {
            mParams.put("&t", "exception");
        }

        public ExceptionBuilder setDescription(String description) {
            mParams.put("&exd", description);
            return this;
        }

        public ExceptionBuilder setFatal(boolean fatal) {
            mParams.put("&exf", fatal ? "1" : "0");
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(mParams);
        }
    }
}

package com.lorsavex.apper.common;

/**
 * App-wide constants.
 */
public class Constants {
    /**
     * Base URL of the API, ending with "/". Set by the "abby.api.base.url" system property; the
     * default is the API server replacement on this machine.
     */
    public static final String ABBY_API_BASE_URL = System.getProperty("abby.api.base.url", "http://127.0.0.1:8080/");
}

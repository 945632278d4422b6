package com.pribefen.animequotes.util;

public class Constants {

    /**
     * Root address for requests. The trailing slash lets relative paths be appended directly.
     */
    public static final String BASE_URL = "http://203.0.113.10:4000/";

    /**
     * System property that, when set, replaces BASE_URL, e.g. to point at a server on this machine.
     */
    public static final String BASE_URL_PROPERTY = "animequotes.base_url";
}

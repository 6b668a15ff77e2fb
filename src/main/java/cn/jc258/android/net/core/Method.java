package cn.jc258.android.net.core;

/**
 * HTTP verbs a Protocol may send.
 */
public enum Method {
    /** HTTP GET */
    GET, 
    /** HTTP POST */
    POST, 
    /** HTTP PUT */
    PUT, 
    /** HTTP DELETE */
    DELETE;
}

package com.cynemex.base.network;

/**
 * GET sends the params as a query string, POST as a url-encoded form.
 */
public enum RequestMethod {
    GET,
    POST
}

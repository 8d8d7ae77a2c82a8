package com.cmcm.cmgame.uri.handler;

/**
 * The membership page is a web page: opens its url parameter as {@link H5UriHandler} does.
 */
public class VipUriHandler extends H5UriHandler {
}

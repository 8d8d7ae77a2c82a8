package com.cmcm.cmgame.uri.handler;

/**
 * The lucky draw is a web page: opens its url parameter as {@link H5UriHandler} does.
 */
public class LuckyDrawUriHandler extends H5UriHandler {
}

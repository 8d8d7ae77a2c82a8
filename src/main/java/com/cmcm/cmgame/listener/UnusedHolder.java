/*
 * Declares an empty public class with no fields or methods.
 */
package com.cmcm.cmgame.listener;

public class UnusedHolder {
}

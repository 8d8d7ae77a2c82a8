/*
 * Builds per-popup preference keys used by the interceptors to read click, last-show and count
 * values. For id 7, clickedKey gives section_common_sdk_dialog_7_dialog_clicked.
 */
package com.cmcm.cmgame.popup.pref;

public class PopupPrefKeys {


    public static String clickedKey(String id) {
        return keyPrefix(id) + "_dialog_clicked";
    }

    public static String lastShowKey(String id) {
        return keyPrefix(id) + "_dialog_show_last";
    }

    public static String showCountKey(String id) {
        return keyPrefix(id) + "_dialog_show_count";
    }

    public static String keyPrefix(String id) {
        return "section_common_sdk_dialog_" + id;
    }

}

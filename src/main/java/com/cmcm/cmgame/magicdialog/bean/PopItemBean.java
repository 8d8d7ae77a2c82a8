package com.cmcm.cmgame.magicdialog.bean;

/**
 * One operation popup: its picture and target uri, and the rules that decide when it shows
 * (frequency: most shows; interval: seconds between shows; clicked: not again once clicked;
 * new_user_days: not in the first days after install; start_time / end_time: seconds).
 */
public class PopItemBean {
    private String popups_id;
    private String picture_url;
    private String target;
    private int frequency;
    private long interval;
    private boolean clicked;
    private int new_user_days;
    private long start_time;
    private long end_time;

    public String getPopups_id() {
        return popups_id;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public String getTarget() {
        return target;
    }

    public int getFrequency() {
        return frequency;
    }

    public long getInterval() {
        return interval;
    }

    public boolean isClicked() {
        return clicked;
    }

    public int getNew_user_days() {
        return new_user_days;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }
}

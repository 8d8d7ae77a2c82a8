/*
 * Holds one game entry with a title, icon URL, id and type, all Strings, set together through the
 * constructor or one at a time through the setters.
 */
package com.eldatix.gamecenter.bean;

public class MyGamebean {

    public String gametitle;
    public String gameiconurl;
    public String gameid;
    public String type;

    /**
     * Arguments go in title, icon URL, id, type order; all four are Strings, so swapped arguments
     * still compile without error.
     */
    public MyGamebean(String gametitle, String gameiconurl, String gameid, String type) {
        this.gametitle = gametitle;
        this.gameiconurl = gameiconurl;
        this.gameid = gameid;
        this.type = type;
    }

    public String getGameiconurl() {
        return gameiconurl;
    }

    public String getGameid() {
        return gameid;
    }

    public String getGametitle() {
        return gametitle;
    }

    public String getType() {
        return type;
    }

    public void setGameiconurl(String gameiconurl) {
        this.gameiconurl = gameiconurl;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setGametitle(String gametitle) {
        this.gametitle = gametitle;
    }

    public void setType(String type) {
        this.type = type;
    }
}

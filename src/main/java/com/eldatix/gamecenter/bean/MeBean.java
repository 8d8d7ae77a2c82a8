/*
 * Describes one list row with a title, an int icon and a new-version flag. The two-argument
 * constructor sets the title and icon and leaves the flag false.
 */
package com.eldatix.gamecenter.bean;

/**
 * A row of the "me" page.
 */
public class MeBean {

    public String title;
    /**
     * Stored as an int; 0 if the no-argument constructor is used.
     */
    public int icon;
    public boolean haveNewVersion;

    public MeBean() {
    }

    public MeBean(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isHaveNewVersion() {
        return haveNewVersion;
    }

    public void setHaveNewVersion(boolean haveNewVersion) {
        this.haveNewVersion = haveNewVersion;
    }
}

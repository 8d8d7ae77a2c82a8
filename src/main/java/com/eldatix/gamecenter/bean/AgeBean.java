package com.eldatix.gamecenter.bean;

/**
 * An age group to pick on the profile page, such as "90后".
 */
public class AgeBean {

    public String name;
    public boolean select;

    public AgeBean() {
    }

    public AgeBean(boolean select, String name) {
        this.select = select;
        this.name = name;
    }

    /**
     * Birthday standing for an age group: "90后" gives "1990-01-01", "05后" gives "2005-01-01";
     * a group without a year ("其它") gives "1950-01-01", before the earliest group.
     */
    public String getBirthday(String groupName) {
        if (groupName != null && groupName.length() >= 2
                && Character.isDigit(groupName.charAt(0)) && Character.isDigit(groupName.charAt(1))) {
            int decade = Integer.parseInt(groupName.substring(0, 2));
            return (decade >= 30 ? 1900 + decade : 2000 + decade) + "-01-01";
        }
        return "1950-01-01";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

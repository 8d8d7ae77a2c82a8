/*
 * Pairs an old and a new password as plain Strings, set through the two-argument constructor or
 * the setters. Neither value is checked or compared here.
 */
package com.eldatix.gamecenter.bean;

/**
 * Password change request.
 */
public class ModifyBean {

    public String oldPassword;
    public String newPassword;

    /**
     * Leaves both fields null.
     */
    public ModifyBean() {
    }

    public ModifyBean(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}

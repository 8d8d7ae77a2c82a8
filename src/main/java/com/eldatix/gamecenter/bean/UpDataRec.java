/*
 * Describes an app release: an int version code, a version name, a description, a download address
 * and file name, a material address and a color, all as plain settable fields.
 */
package com.eldatix.gamecenter.bean;

/**
 * Newest APK of the app.
 */
public class UpDataRec {

    /**
     * The only numeric field, so two releases can be ordered by comparing ints (for example, 12 >
     * 11), while versionName is free text.
     */
    public int versionCode;
    public String versionName;
    public String description;
    public String downloadUrl;
    public String fileName;
    public String materialUrl;
    /**
     * The color is kept as a String, with no parsing or format check here.
     */
    public String color;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}

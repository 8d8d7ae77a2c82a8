/*
 * Holds the record for one cached video: its remote link, local file path, md5, download status,
 * completion time and download id. It implements Parcelable so the record can be passed in a
 * Bundle or Intent. writeToParcel and the Parcel constructor handle the six fields in the same
 * order, and CREATOR rebuilds objects through that constructor.
 */
package com.eldatix.gamecenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoCacheInfo implements Parcelable {

    /**
     * Starts at -1 and keeps that value until setDownloadId or the Parcel constructor assigns
     * another.
     */
    public long downloadId = -1;
    public String uri; // 缓存视频链接
    public String filePath; // 缓存视频本地路径
    public String md5; // 视频md5
    public int status; // 下载状态
    public long downloadTime; // 下载完成时间

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public VideoCacheInfo() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (long, three strings, int, long) must match the read order in the
        // Parcel constructor, or fields come back shifted into the wrong members.
        dest.writeLong(this.downloadId);
        dest.writeString(this.uri);
        dest.writeString(this.filePath);
        dest.writeString(this.md5);
        dest.writeInt(this.status);
        dest.writeLong(this.downloadTime);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; CREATOR calls this for each
     * object it restores.
     */
    public VideoCacheInfo(Parcel in) {
        this.downloadId = in.readLong();
        this.uri = in.readString();
        this.filePath = in.readString();
        this.md5 = in.readString();
        this.status = in.readInt();
        this.downloadTime = in.readLong();
    }

    public static final Parcelable.Creator<VideoCacheInfo> CREATOR = new Parcelable.Creator<VideoCacheInfo>() {
        @Override
        public VideoCacheInfo createFromParcel(Parcel source) {
            return new VideoCacheInfo(source);
        }

        @Override
        public VideoCacheInfo[] newArray(int size) {
            return new VideoCacheInfo[size];
        }
    };
}

/*
 * Holds the user profile returned after login and lets it be passed between Android components as
 * a Parcelable. The Parcel constructor and writeToParcel copy the same eighteen fields in the same
 * order, with each int, double and String read matched one to one to its write, so a new field
 * must go at the same position in both. Apart from isMan and the Parcelable methods, each method
 * reads or writes one public field.
 */
package com.eldatix.gamecenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

//登录返回数据bean
public class LoginBean implements Parcelable {

    public int id;
    public String avatarUrl;
    public String nickname;
    /**
     * Compared with 1 by isMan; any other value, including the default 0, counts as not male.
     */
    public int sex;
    public String birthday;
    public String introduction;
    public int status;
    public int coinTotal;
    public int coinExpire;
    public int latestGameCount;
    public String updateTime;
    public int todaySign;
    public int continueDays;
    public int userType;
    public int  gameTime;
    /**
     * The only double field; it travels through writeDouble and readDouble at position sixteen,
     * between gameTime and rankPicture.
     */
    public double  percentage;
    public String  rankPicture;
    public String  phone;

    /**
     * The class declares no other constructor, so creating one with new needs a Parcel. Reads must
     * stay in writeToParcel's order because a Parcel keeps no field names, and a mismatch puts
     * values into the wrong fields or reads the wrong types.
     */
    public LoginBean(Parcel in) {
        id = in.readInt();
        avatarUrl = in.readString();
        nickname = in.readString();
        sex = in.readInt();
        birthday = in.readString();
        introduction = in.readString();
        status = in.readInt();
        coinTotal = in.readInt();
        coinExpire = in.readInt();
        latestGameCount = in.readInt();
        updateTime = in.readString();
        todaySign = in.readInt();
        continueDays = in.readInt();
        userType = in.readInt();
        gameTime = in.readInt();
        percentage = in.readDouble();
        rankPicture = in.readString();
        phone = in.readString();
    }

    /**
     * Creator that Parcelable requires; createFromParcel delegates to the Parcel constructor, and
     * newArray only allocates an empty array of the given size.
     */
    public static final Creator<LoginBean> CREATOR = new Creator<LoginBean>() {
        @Override
        public LoginBean createFromParcel(Parcel in) {
            return new LoginBean(in);
        }

        @Override
        public LoginBean[] newArray(int size) {
            return new LoginBean[size];
        }
    };

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getCoinExpire() {
        return coinExpire;
    }

    public int getCoinTotal() {
        return coinTotal;
    }

    public int getContinueDays() {
        return continueDays;
    }
    public int getGameTime(){
        return gameTime;
    }

    public int getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getLatestGameCount() {
        return latestGameCount;
    }

    public String getNickname() {
        return nickname;
    }

    public double getPercentage(){
        return percentage;
    }

    public String getPhone(){
        return phone;
    }

    public String getRankPicture(){
        return rankPicture;
    }

    public int getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }
    public int getTodaySign() {
        return todaySign;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * 是否为男
     */
    public boolean isMan() {
        // Returns true only when sex equals 1; for example, 0 and 2 both return false.
        return sex == 1;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCoinExpire(int coinExpire) {
        this.coinExpire = coinExpire;
    }

    public void setCoinTotal(int coinTotal) {
        this.coinTotal = coinTotal;
    }

    public void setContinueDays(int continueDays) {
        this.continueDays = continueDays;
    }
    public void setGameTime(int  gameTime){
        this.gameTime = gameTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLatestGameCount(int latestGameCount) {
        this.latestGameCount = latestGameCount;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPercentage(double percentage){
        this.percentage = percentage;
    }

    public void setPhone(String phone){
        this.phone = phone;
    }

    public void setRankPicture(String rankPicture){
        this.rankPicture = rankPicture;
    }
    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTodaySign(int todaySign) {
        this.todaySign = todaySign;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads: id, avatar, nickname, sex, birthday,
     * introduction, status, the two coin counts, latest game count, update time, today sign,
     * continue days, user type, game time, percentage, rank picture, phone. The flags argument is
     * not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(avatarUrl);
        dest.writeString(nickname);
        dest.writeInt(sex);
        dest.writeString(birthday);
        dest.writeString(introduction);
        dest.writeInt(status);
        dest.writeInt(coinTotal);
        dest.writeInt(coinExpire);
        dest.writeInt(latestGameCount);
        dest.writeString(updateTime);
        dest.writeInt(todaySign);
        dest.writeInt(continueDays);
        dest.writeInt(userType);
        dest.writeInt(gameTime);
        dest.writeDouble(percentage);
        dest.writeString(rankPicture);
        dest.writeString(phone);
    }
}

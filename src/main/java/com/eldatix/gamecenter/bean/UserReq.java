/*
 * Collects the fields the requests may carry: ids, channel, phone and password, login type, device
 * ids, nickname and avatar, a timestamp and sign, a game id and three numeric codes. Every field
 * is a reference type, either String or boxed Integer, so a field that is never set stays null
 * rather than taking a default such as 0. The get/set pairs only read or write the public fields,
 * with no checks.
 */
package com.eldatix.gamecenter.bean;

/**
 * Request body of the user and game calls; unset fields are left out of the JSON.
 */
public class UserReq {

    public String coid;
    public String ncoid;
    public String channel;
    public String phone;
    /**
     * Stored exactly as passed to setPassword.
     */
    public String password;
    /**
     * The field name keeps its underscore and its accessors are getLogin_type and setLogin_type,
     * so a rename has to change all three.
     */
    public String login_type;
    public String oaid;
    public String imei;
    public String androidid;
    public String unionId;
    public String openId;
    public String nickname;
    public String avatar;
    /**
     * timestamp and sign are Strings set by the caller; no value is computed in this class.
     */
    public String timestamp;
    public String sign;
    public String gameId;
    /**
     * A boxed Integer, not an int, so leaving it unset gives null instead of 0, which lets an
     * omitted value differ from a real 0. Unboxing a null value into an int throws
     * NullPointerException.
     */
    public Integer actionType;
    /**
     * Also boxed, so check for null before unboxing; for example, int x = getLocationTypeId()
     * fails when the field was never set.
     */
    public Integer locationTypeId;
    public Integer dataType;

    public String getCoid() {
        return coid;
    }

    public void setCoid(String coid) {
        this.coid = coid;
    }

    public String getNcoid() {
        return ncoid;
    }

    public void setNcoid(String ncoid) {
        this.ncoid = ncoid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAndroidid() {
        return androidid;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public Integer getActionType() {
        return actionType;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    public Integer getLocationTypeId() {
        return locationTypeId;
    }

    public void setLocationTypeId(Integer locationTypeId) {
        this.locationTypeId = locationTypeId;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }
}

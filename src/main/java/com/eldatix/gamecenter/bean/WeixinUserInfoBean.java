/*
 * Holds a WeChat user's openid, nickname, sex code, avatar address and unionid, each as a public
 * field with a plain get/set pair.
 */
package com.eldatix.gamecenter.bean;

/**
 * WeChat user info reply.
 */
public class WeixinUserInfoBean {

    public String openid;
    public String nickname;
    /**
     * The sex is an int code; 0 when never set.
     */
    public int sex;
    public String headimgurl;
    /**
     * Also present in WeixinToken, so the two replies can be matched on unionid or openid.
     */
    public String unionid;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}

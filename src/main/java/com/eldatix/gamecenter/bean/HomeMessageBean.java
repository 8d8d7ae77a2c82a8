/*
 * Carries one message's id, content and option text, plus int codes for status, pop-up and pop-up
 * frequency. Each field is public and has a get/set pair that only reads or writes it.
 */
package com.eldatix.gamecenter.bean;

/**
 * A home pop-up message.
 */
public class HomeMessageBean {

    /**
     * The id is a String here, unlike the int ids of other beans in this package.
     */
    public String id;
    public int status;
    /**
     * An int flag, not a boolean; 0 when unset.
     */
    public int isPopup;
    public int popupFrequency;
    public String messageContent;
    public String messageOption;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsPopup() {
        return isPopup;
    }

    public void setIsPopup(int isPopup) {
        this.isPopup = isPopup;
    }

    public int getPopupFrequency() {
        return popupFrequency;
    }

    public void setPopupFrequency(int popupFrequency) {
        this.popupFrequency = popupFrequency;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageOption() {
        return messageOption;
    }

    public void setMessageOption(String messageOption) {
        this.messageOption = messageOption;
    }
}

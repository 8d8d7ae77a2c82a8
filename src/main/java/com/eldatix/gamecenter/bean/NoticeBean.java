/*
 * Holds the system messages of one type: the type code, how many are unread, and the messages
 * themselves as nested TypeListBean items. The outer unreadCount is a separate field and is not
 * computed here from the status of the items. Each item carries its own messageType, and this
 * class does not keep the outer and inner codes in step.
 */
package com.eldatix.gamecenter.bean;

import java.util.List;

//系统消息数据bean
public class NoticeBean {

    public int messageType;
    public int unreadCount;
    /**
     * Stays null until setTypeList or a parser assigns it; no empty list is created here.
     */
    public List<TypeListBean> typeList;

    public int getMessageType() {
        return messageType;
    }

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setTypeList(List<TypeListBean> typeList) {
        this.typeList = typeList;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * One message: title, content, creation time and id, an int status, a type code, and the
     * messageOption and selectedOption strings.
     */
    public static class TypeListBean {
        public int status;  //消息状态
        public String messageTitle;
        public String createTime;
        public String id;
        public String messageOption;
        public String selectedOption;
        public String messageContent;
        public int messageType;
        /**
         * isPopup and popupFrequency are Strings, not a boolean and an int, so any check on them
         * compares text; nothing here parses or validates them.
         */
        public String isPopup ;//是否弹窗
        public String popupFrequency ;//弹窗频率
        public String getMessageOption() {
            return messageOption;
        }

        public String getSelectedOption() {
            return selectedOption;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getMessageContent() {
            return messageContent;
        }

        public int getMessageType() {
            return messageType;
        }

        public String getMessageTitle() {
            return messageTitle;
        }

        public String getIsPopup(){
            return isPopup;
        }
        public String getPopupFrequency(){
            return popupFrequency;
        }
        public int getStatus() {
            return status;
        }

        public void setMessageOption(String messageOption) {
            this.messageOption = messageOption;
        }

        public void setSelectedOption(String selectedOption) {
            this.selectedOption = selectedOption;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMessageContent(String messageContent) {
            this.messageContent = messageContent;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public void setMessageTitle(String messageTitle) {
            this.messageTitle = messageTitle;
        }

        public void setIsPopup(String isPopup){
            this.isPopup =isPopup;
        }
        public void setPopupFrequency(String popupFrequency){
            this.popupFrequency = popupFrequency;
        }
        public void setStatus(int status) {
            this.status = status;
        }
    }
}

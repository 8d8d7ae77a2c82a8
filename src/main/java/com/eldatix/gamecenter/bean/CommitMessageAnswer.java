/*
 * Plain holder of a message id, a label and a message type, all kept as strings with public fields
 * and matching getters and setters, and none of them checked or converted.
 */
package com.eldatix.gamecenter.bean;

/**
 * Answer to a message, or the message type asked for.
 */
public class CommitMessageAnswer {

    public String messageId;
    public String label;
    public String messageType;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}

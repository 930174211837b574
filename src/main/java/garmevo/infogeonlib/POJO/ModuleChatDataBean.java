/*
 * A mutable holder of nine String fields for one chat entry, each with a getter returning it and a
 * setter that stores the argument unchanged. Every field, even the timestamp and the like and
 * reply flags, is plain text, so ordering or flag tests happen outside this class on strings.
 */
package garmevo.infogeonlib.POJO;

/**
 * A chat entry of a module's channel, mirrored from the realtime database.
 */
public class ModuleChatDataBean {
    /**
     * keyId, firebaseId and messageId are three separate identifiers; none is derived from
     * another.
     */
    private String keyId;
    private String firebaseId;
    private String messageId;
    private String message;
    private String senderName;
    /**
     * As a String it sorts lexically, so "9" comes after "10" unless values share a width or are
     * parsed first.
     */
    private String timestamp;
    private String isLike;
    private String isReply;
    private String status;

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getIsReply() {
        return isReply;
    }

    public void setIsReply(String isReply) {
        this.isReply = isReply;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * A mutable holder of one pending account row: each private field has a getter that returns it and
 * a setter that stores its argument as given, with no validation.
 */
package garmevo.infogeonlib.POJO;

/**
 * Pending upload of a locally added account.
 */
public class AccountPendingBean {
    /**
     * An int, so it reads 0 until setId is called; the String fields read null instead.
     */
    private int id;
    private String acc_name;
    /**
     * Held as a raw String; nothing here parses or checks it.
     */
    private String json;
    private String time;
    private String upload_status;
    private String guid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAcc_name() {
        return acc_name;
    }

    public void setAcc_name(String acc_name) {
        this.acc_name = acc_name;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUpload_status() {
        return upload_status;
    }

    public void setUpload_status(String upload_status) {
        this.upload_status = upload_status;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}

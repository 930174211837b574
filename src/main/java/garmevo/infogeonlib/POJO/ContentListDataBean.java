/*
 * A mutable holder of five String fields for one channel record, each read by a getter and written
 * by a setter that stores the argument as given, with no checks.
 */
package garmevo.infogeonlib.POJO;

/**
 * A channel ("content") as pulled from the portal.
 */
public class ContentListDataBean {
    /**
     * Same field name as in Channels, but the two classes are unrelated types.
     */
    private String chid;
    private String channel_name;
    private String channel_desc;
    private String channel_image;
    /**
     * Free text; no allowed values are defined here.
     */
    private String channel_status;

    public String getChid() {
        return chid;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getChannel_desc() {
        return channel_desc;
    }

    public void setChannel_desc(String channel_desc) {
        this.channel_desc = channel_desc;
    }

    public String getChannel_image() {
        return channel_image;
    }

    public void setChannel_image(String channel_image) {
        this.channel_image = channel_image;
    }

    public String getChannel_status() {
        return channel_status;
    }

    public void setChannel_status(String channel_status) {
        this.channel_status = channel_status;
    }
}

/*
 * A mutable holder of six String fields for one channel row, each with a plain getter and a setter
 * that stores its argument unchanged; unset fields read null.
 */
package garmevo.infogeonlib.POJO;

/**
 * A channel row of the home screen, with its module count and completion percent.
 */
public class Channels {
    private String chid;
    private String channel_name;
    private String ch_desc;
    private String channel_image;
    /**
     * Kept as String, so a count must be parsed before any arithmetic; a non-numeric value is not
     * rejected here.
     */
    private String channel_modules;
    /**
     * Also text with no range check, so a value outside 0 to 100 or one carrying a percent sign is
     * stored as given.
     */
    private String channel_percent;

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

    public String getCh_desc() {
        return ch_desc;
    }

    public void setCh_desc(String ch_desc) {
        this.ch_desc = ch_desc;
    }

    public String getChannel_image() {
        return channel_image;
    }

    public void setChannel_image(String channel_image) {
        this.channel_image = channel_image;
    }

    public String getChannel_modules() {
        return channel_modules;
    }

    public void setChannel_modules(String channel_modules) {
        this.channel_modules = channel_modules;
    }

    public String getChannel_percent() {
        return channel_percent;
    }

    public void setChannel_percent(String channel_percent) {
        this.channel_percent = channel_percent;
    }
}

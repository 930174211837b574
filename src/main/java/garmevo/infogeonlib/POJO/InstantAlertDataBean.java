/*
 * A mutable holder of five String fields for one alert, each with a getter and a setter that
 * stores its argument as given; unset fields read null.
 */
package garmevo.infogeonlib.POJO;

/**
 * An instant alert; alert_time is in Unix seconds.
 */
public class InstantAlertDataBean {
    private String alert_id;
    private String alert_title;
    private String alert_message;
    /**
     * Stored as text; any conversion to a date happens outside this class.
     */
    private String alert_time;
    /**
     * A String flag, not a boolean; no values are enforced here.
     */
    private String is_read;

    public String getAlert_id() {
        return alert_id;
    }

    public void setAlert_id(String alert_id) {
        this.alert_id = alert_id;
    }

    public String getAlert_title() {
        return alert_title;
    }

    public void setAlert_title(String alert_title) {
        this.alert_title = alert_title;
    }

    public String getAlert_message() {
        return alert_message;
    }

    public void setAlert_message(String alert_message) {
        this.alert_message = alert_message;
    }

    public String getAlert_time() {
        return alert_time;
    }

    public void setAlert_time(String alert_time) {
        this.alert_time = alert_time;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }
}

/*
 * A mutable holder of six String fields for one lead, each exposed through a getter and a setter
 * that stores the argument as given, with no validation.
 */
package garmevo.infogeonlib.POJO;

/**
 * A lead of the hot-leads card.
 */
public class LeadsBean {
    private String lead_id;
    private String lead_name;
    /**
     * Email and mobile are neither formatted nor checked; empty or null values are kept as is.
     */
    private String lead_email;
    private String lead_mobile;
    /**
     * Kept as an opaque string; nothing here reads or parses it.
     */
    private String lead_edc;
    private String lead_status;

    public String getLead_id() {
        return lead_id;
    }

    public void setLead_id(String lead_id) {
        this.lead_id = lead_id;
    }

    public String getLead_name() {
        return lead_name;
    }

    public void setLead_name(String lead_name) {
        this.lead_name = lead_name;
    }

    public String getLead_email() {
        return lead_email;
    }

    public void setLead_email(String lead_email) {
        this.lead_email = lead_email;
    }

    public String getLead_mobile() {
        return lead_mobile;
    }

    public void setLead_mobile(String lead_mobile) {
        this.lead_mobile = lead_mobile;
    }

    public String getLead_edc() {
        return lead_edc;
    }

    public void setLead_edc(String lead_edc) {
        this.lead_edc = lead_edc;
    }

    public String getLead_status() {
        return lead_status;
    }

    public void setLead_status(String lead_status) {
        this.lead_status = lead_status;
    }
}

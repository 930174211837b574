/*
 * A mutable holder of ten String fields shared by several kinds of row, each with a getter and a
 * setter that stores its argument unchanged. No field depends on another, so a row may carry
 * channel fields, lead fields or form fields while the rest stay null.
 */
package garmevo.infogeonlib.POJO;

/**
 * A pin of the home screen, or a row of the home search (pin_type "0"-"5").
 */
public class MyPinsDataBean {
    /**
     * Plain text; this class enforces no set of values and does not clear fields that another type
     * would not use.
     */
    private String pin_type;
    private String chid;
    /**
     * Kept as text; not checked against any form.
     */
    private String form_guid;
    private String channel_name;
    private String channel_image;
    private String leadEmail;
    private String leadMobile;
    private String lead_edc;
    /**
     * A String, not a boolean; readers must compare its text.
     */
    private String isCustomerForm;
    /**
     * Separate from pin_type; the two are set and read independently.
     */
    private String doc_type;

    public String getPin_type() {
        return pin_type;
    }

    public void setPin_type(String pin_type) {
        this.pin_type = pin_type;
    }

    public String getChid() {
        return chid;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    public String getForm_guid() {
        return form_guid;
    }

    public void setForm_guid(String form_guid) {
        this.form_guid = form_guid;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getChannel_image() {
        return channel_image;
    }

    public void setChannel_image(String channel_image) {
        this.channel_image = channel_image;
    }

    public String getLeadEmail() {
        return leadEmail;
    }

    public void setLeadEmail(String leadEmail) {
        this.leadEmail = leadEmail;
    }

    public String getLeadMobile() {
        return leadMobile;
    }

    public void setLeadMobile(String leadMobile) {
        this.leadMobile = leadMobile;
    }

    public String getLead_edc() {
        return lead_edc;
    }

    public void setLead_edc(String lead_edc) {
        this.lead_edc = lead_edc;
    }

    public String getIsCustomerForm() {
        return isCustomerForm;
    }

    public void setIsCustomerForm(String isCustomerForm) {
        this.isCustomerForm = isCustomerForm;
    }

    public String getDoc_type() {
        return doc_type;
    }

    public void setDoc_type(String doc_type) {
        this.doc_type = doc_type;
    }
}

/*
 * A mutable holder of fourteen String fields for one form definition, each with a getter returning
 * it and a setter that stores its argument unchanged. Nothing is parsed or validated, so settings
 * that read like flags or numbers stay text and unset fields read null.
 */
package garmevo.infogeonlib.POJO;

/**
 * A form (report) the user can fill.
 */
public class ReportListBean {
    /**
     * nid, rid and rdid are three separate identifiers with no link enforced between them.
     */
    private String nid;
    private String rid;
    private String rdid;
    private String title;
    private String code;
    /**
     * An opaque string; nothing here interprets its contents.
     */
    private String rules;
    /**
     * gps through barcode are independent text settings; a caller must compare or parse each one
     * itself.
     */
    private String gps;
    private String volume;
    private String revenue;
    private String comment;
    private String discount;
    private String barcode;
    /**
     * Compare as text; MyPinsDataBean holds a field of similar name, isCustomerForm, but nothing
     * links the two.
     */
    private String is_customer_form;
    /**
     * Kept as given; no date format is fixed here.
     */
    private String created;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRdid() {
        return rdid;
    }

    public void setRdid(String rdid) {
        this.rdid = rdid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getRevenue() {
        return revenue;
    }

    public void setRevenue(String revenue) {
        this.revenue = revenue;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getIs_customer_form() {
        return is_customer_form;
    }

    public void setIs_customer_form(String is_customer_form) {
        this.is_customer_form = is_customer_form;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}

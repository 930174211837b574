/*
 * A mutable holder of eight String fields for one module, each read by a getter and written by a
 * setter that stores the argument unchanged, with no parsing or checks.
 */
package garmevo.infogeonlib.POJO;

/**
 * A module of a channel as pulled from the portal.
 */
public class ModulesDataBean {
    private String mid;
    /**
     * Links the module to a channel by the chid string; no object reference is kept.
     */
    private String chid;
    private String module_title;
    private String module_desc;
    private String module_status;
    /**
     * Held only as a string id.
     */
    private String firebaseId;
    /**
     * Text, so an average or comparison needs parsing; no range is enforced.
     */
    private String module_rating;
    /**
     * Stored as given; this class fixes no date format.
     */
    private String created;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getChid() {
        return chid;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    public String getModule_title() {
        return module_title;
    }

    public void setModule_title(String module_title) {
        this.module_title = module_title;
    }

    public String getModule_desc() {
        return module_desc;
    }

    public void setModule_desc(String module_desc) {
        this.module_desc = module_desc;
    }

    public String getModule_status() {
        return module_status;
    }

    public void setModule_status(String module_status) {
        this.module_status = module_status;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public String getModule_rating() {
        return module_rating;
    }

    public void setModule_rating(String module_rating) {
        this.module_rating = module_rating;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}

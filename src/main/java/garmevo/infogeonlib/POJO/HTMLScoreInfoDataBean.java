/*
 * A mutable holder of nine String fields for one score record, with a getter returning each field
 * and a setter that stores its argument unchanged. Nothing is derived: percent is not computed
 * from score, and no field is parsed or checked.
 */
package garmevo.infogeonlib.POJO;

/**
 * A training score: an HTML5 document or a quiz (docType "1").
 */
public class HTMLScoreInfoDataBean {
    private String id;
    private String docid;
    private String mid;
    /**
     * Text, so numeric comparisons or sums need parsing; an empty or non-numeric value is stored
     * without complaint.
     */
    private String score;
    private String taken_date;
    /**
     * Compared as a string by whatever reads it; this class defines no type codes.
     */
    private String docType;
    private String docStatus;
    /**
     * An opaque string; its inner format is not interpreted here.
     */
    private String docScoreData;
    private String percent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTaken_date() {
        return taken_date;
    }

    public void setTaken_date(String taken_date) {
        this.taken_date = taken_date;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getDocStatus() {
        return docStatus;
    }

    public void setDocStatus(String docStatus) {
        this.docStatus = docStatus;
    }

    public String getDocScoreData() {
        return docScoreData;
    }

    public void setDocScoreData(String docScoreData) {
        this.docScoreData = docScoreData;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}

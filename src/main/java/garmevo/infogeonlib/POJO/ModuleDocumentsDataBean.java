/*
 * A mutable holder of one document record, eight String fields and one int, each with a getter and
 * a setter that stores its argument as given.
 */
package garmevo.infogeonlib.POJO;

/**
 * A document of a module (file, link, HTML5 or quiz) and its viewing metrics.
 */
public class ModuleDocumentsDataBean {
    private String mdid;
    private String mid;
    private String doc_title;
    /**
     * Compared as text by readers; no codes are defined here.
     */
    private String doc_type;
    private String doc_file;
    private String file_fid;
    /**
     * Text, so any timing arithmetic must parse it first; no unit is fixed by this class.
     */
    private String viewing_time;
    /**
     * Set independently of doc_type; nothing here ties a quiz id to a document type.
     */
    private String quiz_id;
    /**
     * The only non-String field: it reads 0 until set, while the others read null, and any int is
     * accepted.
     */
    private int doc_completed;

    public String getMdid() {
        return mdid;
    }

    public void setMdid(String mdid) {
        this.mdid = mdid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getDoc_title() {
        return doc_title;
    }

    public void setDoc_title(String doc_title) {
        this.doc_title = doc_title;
    }

    public String getDoc_type() {
        return doc_type;
    }

    public void setDoc_type(String doc_type) {
        this.doc_type = doc_type;
    }

    public String getDoc_file() {
        return doc_file;
    }

    public void setDoc_file(String doc_file) {
        this.doc_file = doc_file;
    }

    public String getFile_fid() {
        return file_fid;
    }

    public void setFile_fid(String file_fid) {
        this.file_fid = file_fid;
    }

    public String getViewing_time() {
        return viewing_time;
    }

    public void setViewing_time(String viewing_time) {
        this.viewing_time = viewing_time;
    }

    public String getQuiz_id() {
        return quiz_id;
    }

    public void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
    }

    public int getDoc_completed() {
        return doc_completed;
    }

    public void setDoc_completed(int doc_completed) {
        this.doc_completed = doc_completed;
    }
}

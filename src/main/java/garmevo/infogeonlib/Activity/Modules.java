/*
 * Holds one module's id, title and completion percent as strings. ModulesAdapter reads it, showing
 * the title and the percent with a "%" added after it.
 */
package garmevo.infogeonlib.Activity;

/**
 * A module of the latest-modules card.
 */
public class Modules {
    private String mid;
    private String title;
    /**
     * Kept as text and shown exactly as stored, with only a "%" added.
     */
    private String percent_completed;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPercent_completed() {
        return percent_completed;
    }

    public void setPercent_completed(String percent_completed) {
        this.percent_completed = percent_completed;
    }
}

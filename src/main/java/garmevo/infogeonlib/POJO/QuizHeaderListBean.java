/*
 * A mutable holder of seven String fields for one quiz's settings, each with a getter and a setter
 * that stores its argument as given.
 */
package garmevo.infogeonlib.POJO;

/**
 * The settings of a quiz.
 */
public class QuizHeaderListBean {
    private String quiz_id;
    private String mid;
    private String quiz_title;
    /**
     * Both shuffle settings are text flags, not booleans; this class does not shuffle or check
     * them.
     */
    private String shuffle_ques;
    private String shuffle_ans;
    private String quiz_feedback;
    /**
     * A limit held as text, so callers must parse it before counting against it; zero, negative or
     * non-numeric values are not rejected.
     */
    private String quiz_limit;

    public String getQuiz_id() {
        return quiz_id;
    }

    public void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getQuiz_title() {
        return quiz_title;
    }

    public void setQuiz_title(String quiz_title) {
        this.quiz_title = quiz_title;
    }

    public String getShuffle_ques() {
        return shuffle_ques;
    }

    public void setShuffle_ques(String shuffle_ques) {
        this.shuffle_ques = shuffle_ques;
    }

    public String getShuffle_ans() {
        return shuffle_ans;
    }

    public void setShuffle_ans(String shuffle_ans) {
        this.shuffle_ans = shuffle_ans;
    }

    public String getQuiz_feedback() {
        return quiz_feedback;
    }

    public void setQuiz_feedback(String quiz_feedback) {
        this.quiz_feedback = quiz_feedback;
    }

    public String getQuiz_limit() {
        return quiz_limit;
    }

    public void setQuiz_limit(String quiz_limit) {
        this.quiz_limit = quiz_limit;
    }
}

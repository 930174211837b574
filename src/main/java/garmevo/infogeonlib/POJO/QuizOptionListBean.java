/*
 * A mutable holder of seven String fields for one answer option, each with a getter and a setter
 * that stores its argument unchanged.
 */
package garmevo.infogeonlib.POJO;

/**
 * An option of a quiz question; op_answer "1" marks the correct one.
 */
public class QuizOptionListBean {
    private String option_id;
    /**
     * quiz_id and ques_id are both kept, so an option can be matched to its quiz and question by
     * string comparison.
     */
    private String quiz_id;
    private String ques_id;
    private String op_text;
    /**
     * A text flag compared as a string; nothing here stops several options of one question from
     * carrying the same value.
     */
    private String op_answer;
    private String op_ans_desc;
    /**
     * Points as text; summing needs parsing first.
     */
    private String op_points;

    public String getOption_id() {
        return option_id;
    }

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public String getQuiz_id() {
        return quiz_id;
    }

    public void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
    }

    public String getQues_id() {
        return ques_id;
    }

    public void setQues_id(String ques_id) {
        this.ques_id = ques_id;
    }

    public String getOp_text() {
        return op_text;
    }

    public void setOp_text(String op_text) {
        this.op_text = op_text;
    }

    public String getOp_answer() {
        return op_answer;
    }

    public void setOp_answer(String op_answer) {
        this.op_answer = op_answer;
    }

    public String getOp_ans_desc() {
        return op_ans_desc;
    }

    public void setOp_ans_desc(String op_ans_desc) {
        this.op_ans_desc = op_ans_desc;
    }

    public String getOp_points() {
        return op_points;
    }

    public void setOp_points(String op_points) {
        this.op_points = op_points;
    }
}

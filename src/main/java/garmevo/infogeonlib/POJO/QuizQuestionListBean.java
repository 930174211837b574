/*
 * A mutable holder of six String fields for one quiz item, each with a getter and a setter that
 * stores its argument as given.
 */
package garmevo.infogeonlib.POJO;

/**
 * A quiz item: a question, or a "Message" item.
 */
public class QuizQuestionListBean {
    private String ques_id;
    private String quiz_id;
    private String ques_text;
    /**
     * Free text compared by readers; this class defines no type values.
     */
    private String ques_type;
    /**
     * Stored as given; nothing here loads an image.
     */
    private String ques_image;
    /**
     * Text, so sorting by it is lexical ("10" before "9") unless parsed to numbers first.
     */
    private String ques_order;

    public String getQues_id() {
        return ques_id;
    }

    public void setQues_id(String ques_id) {
        this.ques_id = ques_id;
    }

    public String getQuiz_id() {
        return quiz_id;
    }

    public void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
    }

    public String getQues_text() {
        return ques_text;
    }

    public void setQues_text(String ques_text) {
        this.ques_text = ques_text;
    }

    public String getQues_type() {
        return ques_type;
    }

    public void setQues_type(String ques_type) {
        this.ques_type = ques_type;
    }

    public String getQues_image() {
        return ques_image;
    }

    public void setQues_image(String ques_image) {
        this.ques_image = ques_image;
    }

    public String getQues_order() {
        return ques_order;
    }

    public void setQues_order(String ques_order) {
        this.ques_order = ques_order;
    }
}

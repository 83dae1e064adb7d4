/*
 * Models a reply whose data is a list of questions, each with audit strings, its id, a formId,
 * question text, an int type and string fields; int fields default to 0 when unset, and Lombok
 * @Data supplies accessors and equality.
 */
package com.gg.xdsteel.main.mobile_office.questionnaire.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class QuestionBean implements Serializable {

    private int code;
    private Object msg;
    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {

        private String createBy;
        private String createTime;
        private String updateBy;
        private String updateTime;
        private int id;
        private int formId;
        private String question;
        private int type;
        private String data;
        private String required;
        private String delflag;
        private String code;
        private String valueId;
        private String value;
    }
}

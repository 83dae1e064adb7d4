/*
 * Serializable Lombok holder pairing a question id with a string id and value.
 */
package com.gg.xdsteel.main.mobile_office.questionnaire.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class AnswerBean implements Serializable {
    private Integer questionId;
    private String id;
    private String value;
}

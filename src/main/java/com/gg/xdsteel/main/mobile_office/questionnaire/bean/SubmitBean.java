/*
 * Holds a submit reply: an integer code, a message and a Boolean data flag.
 */
package com.gg.xdsteel.main.mobile_office.questionnaire.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class SubmitBean implements Serializable {

    private Integer code;
    private String msg;
    private Boolean data;
}

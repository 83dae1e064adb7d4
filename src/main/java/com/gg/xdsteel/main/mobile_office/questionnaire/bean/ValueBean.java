/*
 * Serializable pair of an id string and a value string, with Lombok-generated accessors.
 */
package com.gg.xdsteel.main.mobile_office.questionnaire.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class ValueBean implements Serializable {
    private String id;
    private String value;//数值
}

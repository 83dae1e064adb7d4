/*
 * Holds a reply with an integer code, an untyped msg and Boolean data.
 */
package com.gg.xdsteel.main.mobile_office.worklog.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class WeekPlanBean implements Serializable {

    private Integer code;
    private Object msg;
    private Boolean data;
}

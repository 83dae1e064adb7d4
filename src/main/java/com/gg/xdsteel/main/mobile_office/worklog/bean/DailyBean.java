/*
 * Carries a response of integer code, untyped message and Boolean result; Lombok supplies
 * accessors and equality.
 */
package com.gg.xdsteel.main.mobile_office.worklog.bean;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 新增今日工作日志
 * data[true/false]
 */
@NoArgsConstructor
@Data
public class DailyBean implements Serializable {
    private Integer code;
    private Object msg;
    private Boolean data;
}

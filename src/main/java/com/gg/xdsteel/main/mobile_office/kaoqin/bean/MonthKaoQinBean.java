/*
 * Serializable monthly record response with a code, detail text, a nested ok status and a list of
 * upper-case CODE, CALENDAR and TBMSTATUS strings; @Data supplies the accessors.
 */
package com.gg.xdsteel.main.mobile_office.kaoqin.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MonthKaoQinBean implements Serializable {
    private Integer code;
    private String detail;
    private OkBean ok;
    private List<DataBean> data;

    @Data
    public static class OkBean implements Serializable {
        private Integer code;
        private String message;
    }

    @Data
    public static class DataBean implements Serializable {
        private String CODE;
        private String CALENDAR;
        private String TBMSTATUS;
    }
}

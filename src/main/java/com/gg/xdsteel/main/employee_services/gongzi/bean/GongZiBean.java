/*
 * Holds a response with a code, detail text, a nested ok status and a list of string rows.
 */
package com.gg.xdsteel.main.employee_services.gongzi.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class GongZiBean implements Serializable {

    private Integer code;
    private String detail;
    private OkBean ok;
    private List<DataBean> data;

    @Data
    public static class OkBean implements Serializable{

        private Integer code;
        private String message;
    }

    @Data
    public static class DataBean implements Serializable{

        private String CODE;
        private String NAME;
        private String CYEAR;
        private String CPERIOD;
        private String F_3;
    }
}

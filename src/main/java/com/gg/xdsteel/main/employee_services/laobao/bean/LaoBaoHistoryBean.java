/*
 * Response model for the history list, with every accessor, equals, hashCode and toString
 * generated by @Data. Its rows add CODE and MEMNAME to the pending row's fields, and their counts
 * may be null.
 */
package com.gg.xdsteel.main.employee_services.laobao.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class LaoBaoHistoryBean implements Serializable {

    private Integer code;
    private String msg;
    private List<DataBean> data;


    @Data
    public static class DataBean implements Serializable {

        private Integer USENUM;
        private String USESTARTDATE;
        private String NAME;
        private String UNITNAME;
        private String MATERIALSPEC;
        private String CODE;
        private String WHETHER;
        private String MEMNAME;
    }
}

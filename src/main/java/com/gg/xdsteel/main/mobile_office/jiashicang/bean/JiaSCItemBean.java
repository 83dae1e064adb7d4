/*
 * Server response carrying a code, a msg and a list of report entries. Lombok's @Data generates
 * the accessors the item adapter calls, such as getReportname and getAddress.
 */
package com.gg.xdsteel.main.mobile_office.jiashicang.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class JiaSCItemBean implements Serializable {

    private Integer code;
    private Object msg;
    private List<DataBean> data;


    @Data
    public static class DataBean implements Serializable{
        private Integer id;
        private String systemname;
        private String reportname;
        private String address;

    }
}

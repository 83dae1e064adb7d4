/*
 * Serializable daily response holding a code, a msg of any type and a list of entries with name,
 * number, date and localtion strings, with accessors generated by @Data.
 */
package com.gg.xdsteel.main.mobile_office.kaoqin.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class TodayKaoQinBean implements Serializable {
    private Integer code;
    private Object msg;
    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {
        private String name;
        private String number;
        private String date;
        private String localtion;
    }
}

/*
 * Search response with the same shape as the phone detail one. Lombok @Data generates the
 * getDept1, getDept2 and getPhone that SearchPhoneAdapter reads.
 */
package com.gg.xdsteel.main.mobile_office.phone.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class SearchPhoneBean implements Serializable {

    private Integer code;
    private Object msg;
    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable{

        private Integer id;
        private String phone;
        private String dept1;
        private String dept2;
    }
}

/*
 * Lombok-generated data bean for a response made of a numeric code, an untyped message and a
 * nested record of one user's name, phone, post and organisation fields. Both levels implement
 * Serializable.
 */
package com.gg.xdsteel.main.address_book.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserPhoneBean implements Serializable {
    private Integer code;
    private Object msg;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {
        private Integer userId;
        private String username;
        private String phone;
        private Object deptId;
        private String xingming;
        private String organization;
        private String department;
        private String department1;
        private String department2;
        private String department3;
        private String department4;
        private String department5;
        private String department6;
        private String post;
    }
}

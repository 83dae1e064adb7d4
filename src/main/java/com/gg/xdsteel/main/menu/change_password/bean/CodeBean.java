/*
 * Models a reply of integer code, untyped msg and a nested data object holding a phone string;
 * Lombok @Data supplies the accessors.
 */
package com.gg.xdsteel.main.menu.change_password.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class CodeBean implements Serializable {

    private int code;
    private Object msg;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private String phone;
    }
}

/*
 * Serializable result holder with code, message and string data; Lombok @Data generates accessors.
 */
package com.gg.xdsteel.main.menu.personal_data.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class PhoneBean implements Serializable {

    private int code;
    private String msg;
    private String data;

}

/*
 * Has the same code, msg and data string shape as PwdBean, with getters and setters generated by
 * Lombok @Data.
 */
package com.gg.xdsteel.main.menu.change_password.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class PwdPhoneBean implements Serializable{

    private int code;
    private String msg;
    private String data;

}

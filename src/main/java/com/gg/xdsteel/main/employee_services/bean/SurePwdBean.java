/*
 * Holds a reply with an integer code, a message and a string data field.
 */
package com.gg.xdsteel.main.employee_services.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class SurePwdBean implements Serializable {

    private int code;
    private String msg;
    private String data;
}

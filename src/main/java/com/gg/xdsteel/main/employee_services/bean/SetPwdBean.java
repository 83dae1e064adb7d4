/*
 * Holds a reply with an integer code, message and integer data.
 */
package com.gg.xdsteel.main.employee_services.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class SetPwdBean implements Serializable {

    private int code;
    private String msg;
    private int data;
}

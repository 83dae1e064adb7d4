/*
 * Models the send-code reply; UpdatePhoneActivity tests code for zero and then shows either data
 * or msg in its dialog tip.
 */
package com.gg.xdsteel.main.menu.change_password.bean;

import java.io.Serializable;

import lombok.Data;

//发送验证码
@Data
public class YZMBean implements Serializable {

    private int code;
    private String msg;
    private String data;
}

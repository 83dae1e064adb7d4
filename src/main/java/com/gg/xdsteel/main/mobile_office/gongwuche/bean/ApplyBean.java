/*
 * Approval-submit reply holding a numeric code, a message and a data string, with Lombok-generated
 * accessors.
 */
package com.gg.xdsteel.main.mobile_office.gongwuche.bean;

import java.io.Serializable;

import lombok.Data;

//请求审批提交返回的状态
@Data
public class ApplyBean implements Serializable {

    private Integer code;
    private String msg;
    private String data;
}

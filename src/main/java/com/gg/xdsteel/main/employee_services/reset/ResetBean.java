/*
 * Gson-filled server reply; Lombok @Data generates getCode used by ResetActivity.
 */
package com.gg.xdsteel.main.employee_services.reset;

import java.io.Serializable;

import lombok.Data;

@Data
public class ResetBean implements Serializable {
    private int code;
    private String msg;
    private String data;
}

/*
 * Serializable point record with Lombok-generated accessors. The list adapter reads only its
 * pointName, value and dw fields.
 */
package com.gg.xdsteel.main.mobile_office.shucai.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class SSSJLBean implements Serializable {

    private String dw;
    private String factory;
    private Integer id;
    private Object limitValue;
    private String pline;
    private String pointName;
    private String pointPath;
    private Object remark;
    private Boolean rog;
    private String systemName;
    private String timer;
    private String value;

}

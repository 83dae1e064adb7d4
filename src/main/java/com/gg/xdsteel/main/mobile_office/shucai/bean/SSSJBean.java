/*
 * Serializable holder of one factory name and its plines strings, with Lombok accessors.
 */
package com.gg.xdsteel.main.mobile_office.shucai.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class SSSJBean implements Serializable {

    private String factory;
    private List<String> plines;
}

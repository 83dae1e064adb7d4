/*
 * Serializable response holder for the message submit; a code of 0 counts as success.
 */
package com.gg.xdsteel.main.menu.product_message.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class ProductMessageBean implements Serializable {

    private Integer code;
    private Object msg;
    private Boolean data;

}

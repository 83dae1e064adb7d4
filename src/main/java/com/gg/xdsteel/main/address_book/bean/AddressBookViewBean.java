/*
 * Lombok adds accessors and a constructor that takes name, id and department in declaration order.
 * Equality covers all three fields.
 */
package com.gg.xdsteel.main.address_book.bean;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 部门导航（面包屑）中的一项。@Data 按值比较，所以 indexOf 能找到相同的一项。
 */
@Data
@AllArgsConstructor
public class AddressBookViewBean implements Serializable {

    // 显示的名称
    private String name;
    // 部门id，根为0
    private int id;
    private String department;
}

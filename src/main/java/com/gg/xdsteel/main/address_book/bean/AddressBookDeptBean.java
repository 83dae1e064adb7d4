/*
 * Holds one level of the department tree: a status code, an untyped message, and a list of
 * departments, each an id with its name.
 */
package com.gg.xdsteel.main.address_book.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 按层级获取的部门列表
 */
@Data
public class AddressBookDeptBean implements Serializable {

    private Integer code;
    private Object msg;
    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {

        // 部门id
        private Integer deptId;
        // 部门名称
        private String name;
    }
}

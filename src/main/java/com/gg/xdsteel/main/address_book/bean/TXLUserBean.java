/*
 * Holds one page of a name search: a status code, an untyped message, and paging counts with the
 * matching user records, each carrying an id, a name and six department fields.
 */
package com.gg.xdsteel.main.address_book.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 按姓名查询通讯录的分页结果
 */
@Data
public class TXLUserBean implements Serializable {

    private Integer code;
    private Object msg;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        /**
         * These are boxed Integers, so a count missing from the reply stays null and must be
         * checked before unboxing.
         */
        private Integer total;
        private Integer size;
        private Integer current;
        private Integer pages;
        private List<RecordsBean> records;

        @Data
        public static class RecordsBean implements Serializable {

            private Integer userId;
            //    姓名
            private String xingming;
            private String department1;
            private String department2;
            private String department3;
            private String department4;
            private String department5;
            private String department6;
        }
    }
}

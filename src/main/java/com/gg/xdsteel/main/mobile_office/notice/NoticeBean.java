/*
 * Holds one page of notices: a status code, an untyped message, paging counts, and records with
 * id, title, file name, department, date, author and content.
 */
package com.gg.xdsteel.main.mobile_office.notice;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 通知公告的实体类（homepage/notice/page 的分页结果）
 */
@Data
public class NoticeBean implements Serializable {

    private Integer code;
    private Object msg;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        /**
         * These are primitive ints, so a count missing from the reply reads as 0. NoticeActivity's
         * records.size() < total check then fails and pull-up loading stops.
         */
        private int total;
        private int size;
        private int current;
        private int pages;
        private List<RecordsBean> records;

        @Data
        public static class RecordsBean implements Serializable {

            /**
             * int, because the viewer reads it back with getIntExtra("id", 0).
             */
            private int id;
            private String title;
            private String filename;
            private String dept;
            private String datetime;
            private String user;
            // 为空时是PDF文件
            private String content;
        }
    }
}

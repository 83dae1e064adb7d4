/*
 * Holds a paged server response as nested serializable beans: a code and msg, paging details, and
 * the list of records that the adapter displays. Lombok's @Data generates the getters, setters,
 * equals, hashCode and toString, including the getTitle-style accessors the adapter calls.
 */
package com.gg.xdsteel.main.home_page.appoint.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class AppointBean implements Serializable {

    private int code;
    private Object msg;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable{

        private int total;
        private int size;
        private int current;
        private boolean optimizeCountSql;
        private boolean searchCount;
        private Object countId;
        private Object maxLimit;
        private int pages;
        /**
         * Each element becomes one list row; total, pages and current describe where this page
         * falls in the full result.
         */
        private List<RecordsBean> records;
        private List<?> orders;

        @Data
        public static class RecordsBean implements Serializable{

            private int id;
            private String oaId;
            private String title;
            private String dept;
            private String user;
            /**
             * Kept as text; the adapter shows only its first ten characters.
             */
            private String datetime;
            private String cover;
            private int reading;
            private String scope;
            private String bucket;
            private String filename;
        }
    }
}

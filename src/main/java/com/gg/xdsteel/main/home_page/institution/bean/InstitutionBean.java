/*
 * Holds a paged list response: a code, a message and a data block. The data block carries paging
 * counters and the records list that the adapter displays. Lombok @Data generates accessors,
 * equals, hashCode and toString for each of the three nested levels, and every level is
 * Serializable.
 */
package com.gg.xdsteel.main.home_page.institution.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class InstitutionBean implements Serializable {

    private Integer code;
    private Object msg;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private Integer total;
        private Integer size;
        private Integer current;
        private Boolean optimizeCountSql;
        private Boolean searchCount;
        private Object countId;
        private Object maxLimit;
        private Integer pages;
        /**
         * The records in this list are the rows the adapter binds to its list items.
         */
        private List<RecordsBean> records;
        private List<?> orders;

        @Data
        public static class RecordsBean implements Serializable {

            private Integer id;
            private String oaId;
            private String title;
            private String dept;
            private String user;
            /**
             * Kept as a plain string; the adapter takes its first ten characters for display.
             */
            private String datetime;
            private String cover;
            private Integer reading;
            private String scope;
            private String bucket;
            private String filename;
        }
    }
}

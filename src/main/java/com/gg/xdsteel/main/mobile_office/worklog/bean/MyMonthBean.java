/*
 * Plain serializable holder for a nested response: an outer code and message wrap a data object
 * carrying counters and a list of records, and Lombok's @Data generates accessors, equals,
 * hashCode and toString at each level.
 */
package com.gg.xdsteel.main.mobile_office.worklog.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MyMonthBean implements Serializable {

    private Integer code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private Integer total;
        private Integer size;
        private Integer current;
        private Boolean optimizeCountSql;
        private Boolean searchCount;
        /**
         * Declared as Object, so whatever value type is supplied is kept as is, without
         * conversion.
         */
        private Object countId;
        private Object maxLimit;
        private Integer pages;
        private List<RecordsBean> records;
        /**
         * Because the element type is a wildcard, callers can read entries but can add only null.
         */
        private List<?> orders;

        @Data
        public static class RecordsBean implements Serializable {

            private Integer id;
            private Integer deptId;
            private String deptName;
            private String code;
            private String name;
            private String plan;
            private String recordDate;
            private String recordTime;
            private String recordWeek;
            private String comment;
        }
    }
}

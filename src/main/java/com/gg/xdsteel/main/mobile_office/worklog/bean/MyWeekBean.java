/*
 * Models a nested reply in which a top-level code and msg wrap a DataBean whose records list holds
 * RecordsBean entries. Lombok @Data generates the accessors, equals, hashCode and toString, and
 * each level implements Serializable so the whole tree serializes together.
 */
package com.gg.xdsteel.main.mobile_office.worklog.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MyWeekBean implements Serializable {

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
         * Typed as Object, so countId and maxLimit take any value, with no type checking.
         */
        private Object countId;
        private Object maxLimit;
        private Integer pages;
        private List<RecordsBean> records;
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

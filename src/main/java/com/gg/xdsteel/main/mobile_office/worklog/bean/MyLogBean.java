/*
 * Models a paged log listing: code and message wrap a page object whose records list holds one
 * entry per log, with department, date and work text. Lombok generates both constructors and
 * accessors at all three levels.
 */
package com.gg.xdsteel.main.mobile_office.worklog.bean;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 请求我的全部日志信息
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class MyLogBean implements Serializable {

    private Integer code;
    private String msg;
    private DataBean data;

    @AllArgsConstructor
    @NoArgsConstructor
    @Data
    public static class DataBean implements Serializable {

        /**
         * Paging counters are stored as given; nothing here derives pages from total and size.
         */
        private Integer total;
        private Integer size;
        private Integer current;
        private Boolean optimizeCountSql;
        private Boolean searchCount;
        private Integer countId;
        private Integer maxLimit;
        private Integer pages;
        private List<RecordsBean> records;
        private List<?> orders;

        @AllArgsConstructor
        @NoArgsConstructor
        @Data
        public static class RecordsBean implements Serializable {

            private Integer id;
            private Integer deptId;
            private String deptName;
            private String code;
            private String name;
            private String work;
            private String plan;
            /**
             * Date, time and weekday stay separate strings, so no format is checked here.
             */
            private String recordDate;
            private String recordTime;
            private String recordWeek;
            private String comment;

        }

    }

}

/*
 * Models a paged list reply: a code and msg wrap a DataBean whose paging counters sit beside a
 * list of records, each holding audit strings, an integer id, a name and a delete flag; Lombok
 * @Data generates accessors, equals, hashCode and toString.
 */
package com.gg.xdsteel.main.mobile_office.questionnaire.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class NaireBean implements Serializable {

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
        /**
         * countId and maxLimit are typed Object, so they accept any value type.
         */
        private Object countId;
        private Object maxLimit;
        private Integer pages;
        private List<RecordsBean> records;
        private List<?> orders;

        @Data
        public static class RecordsBean implements Serializable {

            private String createBy;
            private String createTime;
            private String updateBy;
            private String updateTime;
            private Integer id;
            private String name;
            private String delFlag;
        }
    }
}

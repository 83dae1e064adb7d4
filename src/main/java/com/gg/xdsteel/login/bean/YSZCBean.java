/*
 * Models a paged reply: a code and message around a DataBean that holds page counters and a list
 * of RecordsBean entries, each with an id, title and content. All three levels are serializable
 * Lombok @Data classes.
 */
package com.gg.xdsteel.login.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class YSZCBean implements Serializable {

    private Integer code;
    private Object msg;
    private DataBean data;

    /**
     * Lombok's equals at each level checks the peer with its canEqual before comparing fields.
     */
    public boolean canEqual(Object o) {
        return o instanceof YSZCBean;
    }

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
        private List<RecordsBean> records;
        private List<?> orders;

        public boolean canEqual(Object o) {
            return o instanceof DataBean;
        }

        @Data
        public static class RecordsBean implements Serializable {

            private Integer id;
            private String content;
            private String title;

            /**
             * Innermost level, compared by id, content and title.
             */
            public boolean canEqual(Object o) {
                return o instanceof RecordsBean;
            }
        }
    }
}

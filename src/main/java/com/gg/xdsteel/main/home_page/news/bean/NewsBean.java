/*
 * Maps the news list response onto nested Serializable beans whose accessors, equals, hashCode and
 * toString come from Lombok's @Data. A wrapper with code and msg holds a DataBean page of paging
 * counters and records, and each record carries its text fields and a list of pictures.
 */
package com.gg.xdsteel.main.home_page.news.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @Description java类作用描述：新闻的实体类
 */
@Data
public class NewsBean implements Serializable {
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
         * Records for this page; NewsListAdapter shows one row per entry.
         */
        private List<RecordsBean> records;
        private List<?> orders;

        @Data
        public static class RecordsBean implements Serializable {
            private Integer id;
            private String oaId;
            private String title;
            private String brief;
            private String dept;
            private String user;
            private String datetime;
            /**
             * Its size decides whether a list row shows images, which needs at least five entries.
             */
            private List<NewsPicturesBean> newsPictures;

            @Data
            public static class NewsPicturesBean implements Serializable {
                private Integer id;
                private String oaId;
                private String filename;
                /**
                 * Loaded by Glide into the list row's thumbnails.
                 */
                private String url;
            }
        }
    }
}

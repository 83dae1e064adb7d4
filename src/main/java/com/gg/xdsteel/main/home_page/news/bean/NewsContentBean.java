/*
 * Holds the reply for one news item: a status code, an untyped message, and the item's id, title,
 * department, author, date text and HTML body.
 */
package com.gg.xdsteel.main.home_page.news.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * @Description java类作用描述：新闻详情的实体类
 */
@Data
public class NewsContentBean implements Serializable {
    private Integer code;
    private Object msg;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {
        private Integer id;
        private String title;
        private String dept;
        private String user;
        private String datetime;
        // 新闻正文（HTML）
        private String content;
    }
}

package com.gg.xdsteel.main.menu.about_us.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 关于我们详情的实体类（appinfo/aboutus/{id}）
 */
@Data
public class AboutContentBean implements Serializable {

    private Integer code;
    private Object msg;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private Integer id;
        private String title;
        private String content;
    }
}

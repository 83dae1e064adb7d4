package com.gg.xdsteel.main.menu.about_us.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 关于我们列表的实体类（appinfo/aboutus/page 的分页结果）
 */
@Data
public class AboutBean implements Serializable {

    private Integer code;
    private Object msg;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private Integer total;
        private Integer size;
        private Integer current;
        private Integer pages;
        private List<RecordsBean> records;

        @Data
        public static class RecordsBean implements Serializable {

            private Integer id;
            private String title;
            private String content;
        }
    }
}

/*
 * Holds the version-check reply: a status code, an untyped message, and the latest version's
 * number, package file name and HTML notes. Lombok writes the accessors.
 */
package com.gg.xdsteel.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * app版本信息的实体类
 */
@Data
public class APPVersion implements Serializable {

    private Integer code;
    private Object msg;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        // 版本号，如 1.0.2
        private String appversion;
        // 安装包的文件名
        private String appurl;
        // 更新说明（HTML）
        private String updateinfo;
    }
}

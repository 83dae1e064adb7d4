package com.gg.xdsteel.main.menu.about_us.bean;

import java.io.Serializable;

/**
 * 关于我们列表的实体类（appinfo/aboutus/page 的分页结果）
 */
public class AboutBean implements Serializable {
}

package com.gg.xdsteel.main.menu.about_us.bean;

import java.io.Serializable;

/**
 * 关于我们详情的实体类（appinfo/aboutus/{id}）
 */
public class AboutContentBean implements Serializable {
}

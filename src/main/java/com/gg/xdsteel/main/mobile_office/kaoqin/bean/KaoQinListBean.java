/*
 * One punch record holding display strings for time and location, built by the constructor and
 * read by the timeline adapter through the getters @Data generates.
 */
package com.gg.xdsteel.main.mobile_office.kaoqin.bean;

import lombok.Data;

/**
 * @ClassName KaoQinListBean
 * @Description 考勤详情
 */
@Data
public class KaoQinListBean {
    private String time,location;

    public KaoQinListBean(String time, String location) {
        this.time = time;
        this.location = location;
    }
}

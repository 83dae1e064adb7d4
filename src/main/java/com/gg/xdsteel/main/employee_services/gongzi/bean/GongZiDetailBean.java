/*
 * Models a salary detail response as a status code, a detail string, an ok block with its own code
 * and message, and a list of records. Lombok @Data generates the accessors, equals, hashCode and
 * toString for the outer class and both nested classes. All three classes implement Serializable.
 */
package com.gg.xdsteel.main.employee_services.gongzi.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class GongZiDetailBean implements Serializable {

    private Integer code;
    private String detail;
    private OkBean ok;
    /**
     * Each entry holds one record of name, cyear, cperiod and numbered amount fields.
     */
    private List<DataBean> data;

    @Data
    public static class OkBean implements Serializable {

        private Integer code;
        private String message;
    }

    @Data
    public static class DataBean implements Serializable {

        private String code;
        private String name;
        private String cyear;
        private String cperiod;
        /**
         * Every amount is a String, so it must be parsed before any arithmetic; Lombok derives
         * accessors such as getF_15 from these names.
         */
        private String F_15; //住宿费
        private String F_21; //基本工资
        private String F_25; //餐补
        private String F_27; //应发工资小计+
        private String F_29; //基本工资合计
        private String F_31; //扣养老保险
        private String F_33; //扣失业保险
        private String F_34; //扣个人累计医疗保险
        private String F_38; //加班费
        private String F_39; //金融支援费
        private String F_63; //岗位津贴
        private String F_64; //员工个性化工资
        private String F_68; //个人所得税
        private String F_69; //本月个人累计积分
        private String F_70; //积分兑换
        private String F_1; //伙食费
        private String F_71; //负值调整
        private String F_72; //应发工资小计-
        private String F_73; //实发工资
        private String F_94; //岗位补充费
        private String F_5; //级别津贴
        private String F_3; //扣个人累计失业保险
        private String accountmark; //金融支援津贴
    }
}

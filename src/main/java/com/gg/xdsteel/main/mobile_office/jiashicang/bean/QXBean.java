/*
 * Server response whose data holds two lists, ableSysName and enableSysName. Each entry wraps a
 * single systemname string. Lombok's @Data generates the getters and setters.
 */
package com.gg.xdsteel.main.mobile_office.jiashicang.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class QXBean implements Serializable {

    private Integer code;
    private Object msg;
    private DataBean data;


    @Data
    public static class DataBean implements Serializable{
        private List<AbleSysNameBean> ableSysName;
        /**
         * This has the same shape as ableSysName but uses its own nested type, so entries of the
         * two lists are not interchangeable.
         */
        private List<EnableSysNameBean> enableSysName;


        @Data
        public static class AbleSysNameBean implements Serializable{
            private String systemname;
        }

        @Data
        public static class EnableSysNameBean implements Serializable{

            private String systemname;

        }
    }
}

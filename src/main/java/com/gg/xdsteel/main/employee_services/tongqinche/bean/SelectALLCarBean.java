/*
 * Models the car listing response: a code, a message and a list of cars. Each car has an id, a
 * carNum, personName and phonenum, and grouped lists of stops with station, state and arrival
 * time. Lombok @Data generates the accessors, including the getters used by the adapter.
 */
package com.gg.xdsteel.main.employee_services.tongqinche.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public  class SelectALLCarBean implements Serializable {

    private Integer code;
    private Object msg;
    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {

        /**
         * The select and mselect flags are boxed Booleans, so an unset value is null rather than
         * false.
         */
        private Boolean select;
        private Integer id;
        private Integer carNum;
        private String personName;
        private String phonenum;
        private List<StationTimeListBeanX> stationTimeList;
        @Data
        public static class StationTimeListBeanX implements Serializable{

            private Boolean mselect;
            private List<StationTimeListBean> stationTimeList;
            @Data
            public static class StationTimeListBean implements Serializable{

                private Object createBy;
                private Object createTime;
                private Object updateBy;
                private Object updateTime;
                private Integer id;
                private Integer carId;
                private String station;
                private String state;
                private String arrivalTime;
            }
        }
    }
}

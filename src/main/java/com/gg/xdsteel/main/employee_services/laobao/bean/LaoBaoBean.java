/*
 * Response model for the pending list: a status code, a message and the rows LaoBaoListAdapter
 * shows. Lombok generates equals, hashCode and toString for the outer class, whose accessors are
 * written by hand, while DataBean gets its accessors from @Data.
 */
package com.gg.xdsteel.main.employee_services.laobao.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class LaoBaoBean implements Serializable {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Data
    public static class DataBean implements Serializable {

        /**
         * A primitive, so a row's count is never null, unlike the Integer in the history model.
         */
        private int USENUM;
        private String USESTARTDATE;
        private String NAME;
        private String UNITNAME;
        private String MATERIALSPEC;
        private String WHETHER;

    }
}

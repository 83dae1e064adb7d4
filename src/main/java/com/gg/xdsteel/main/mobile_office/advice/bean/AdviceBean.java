/*
 * A plain holder for a server reply made of an integer code, a message and an untyped data
 * payload, each with a getter and setter. equals, hashCode and toString are all built from these
 * three fields, so two replies holding equal values compare equal and hash alike.
 */
package com.gg.xdsteel.main.mobile_office.advice.bean;

import java.io.Serializable;

public class AdviceBean implements Serializable {

    private Integer code;
    private Object msg;
    private Object data;

    /**
     * Called by equals on the other object. A subclass that overrides this to reject plain
     * AdviceBean instances keeps equality symmetric.
     */
    public boolean canEqual(Object o) {
        return o instanceof AdviceBean;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof AdviceBean)) {
            return false;
        } else {
            AdviceBean other = (AdviceBean)o;
            // Both sides must accept each other, so a subclass that narrows canEqual is never
            // equal to a base instance in either direction.
            if (!other.canEqual(this)) {
                return false;
            } else {
                // Each field is compared null-safely: two nulls match, and a null never matches a
                // non-null. Any mismatch returns false at once.
                Integer thisCode = this.getCode();
                Integer otherCode = other.getCode();
                if (thisCode == null) {
                    if (otherCode != null) {
                        return false;
                    }
                } else if (!thisCode.equals(otherCode)) {
                    return false;
                }

                Object thisMsg = this.getMsg();
                Object otherMsg = other.getMsg();
                if (thisMsg == null) {
                    if (otherMsg != null) {
                        return false;
                    }
                } else if (!thisMsg.equals(otherMsg)) {
                    return false;
                }

                Object thisData = this.getData();
                Object otherData = other.getData();
                if (thisData == null) {
                    if (otherData != null) {
                        return false;
                    }
                } else if (!thisData.equals(otherData)) {
                    return false;
                }

                return true;
            }
        }
    }

    public Integer getCode() {
        return this.code;
    }

    public Object getData() {
        return this.data;
    }

    public Object getMsg() {
        return this.msg;
    }

    /**
     * Uses the same three fields as equals, so equal beans always get the same hash.
     */
    @Override
    public int hashCode() {
        int result = 1;
        Integer thisCode = this.getCode();
        // Each step multiplies by 59 and adds the field's hash, or 43 for null. For example, code
        // 0 with msg and data both null gives 1*59+0=59, then 59*59+43=3524, then
        // 3524*59+43=207959.
        result = result * 59 + (thisCode == null ? 43 : thisCode.hashCode());
        Object thisMsg = this.getMsg();
        result = result * 59 + (thisMsg == null ? 43 : thisMsg.hashCode());
        Object thisData = this.getData();
        result = result * 59 + (thisData == null ? 43 : thisData.hashCode());
        return result;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Prints the values through the getters, so a null field shows as the text null.
        return "AdviceBean(code=" + this.getCode() + ", msg=" + this.getMsg() + ", data=" + this.getData() + ")";
    }
}

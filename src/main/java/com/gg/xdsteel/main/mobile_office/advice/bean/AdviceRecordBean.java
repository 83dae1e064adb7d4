/*
 * Holds a server reply whose data is a list of record entries. Each entry is a nested DataBean
 * carrying id, department id and name, code, name, content, time, status and remark. Both classes
 * follow the same value-equality pattern: equals compares every field null-safely after a mutual
 * canEqual check, and hashCode folds the same fields in the same order with multiplier 59 and 43
 * for null, so equal objects share a hash. The outer equals and hashCode pass through to the list,
 * which calls DataBean.equals and DataBean.hashCode on each entry.
 */
package com.gg.xdsteel.main.mobile_office.advice.bean;

import java.io.Serializable;
import java.util.List;

public class AdviceRecordBean implements Serializable {

    private Integer code;
    private Object msg;
    /**
     * Keeps the entries in the order they were set. For equals, a null list and an empty list are
     * different values.
     */
    private List<DataBean> data;

    /**
     * Used by the other side of equals. If a subclass overrides it to refuse this type,
     * comparisons stay symmetric.
     */
    public boolean canEqual(Object o) {
        return o instanceof AdviceRecordBean;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof AdviceRecordBean)) {
            return false;
        } else {
            AdviceRecordBean other = (AdviceRecordBean)o;
            // Both objects must accept each other before any field is compared. Otherwise a
            // subclass could compare equal one way only.
            if (!other.canEqual(this)) {
                return false;
            } else {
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

                List thisData = this.getData();
                List otherData = other.getData();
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

    public List<AdviceRecordBean.DataBean> getData() {
        return this.data;
    }

    public Object getMsg() {
        return this.msg;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and folds code, msg and data in the same order that equals checks them.
        int result = 1;
        Integer thisCode = this.getCode();
        result = result * 59 + (thisCode == null ? 43 : thisCode.hashCode());
        Object thisMsg = this.getMsg();
        result = result * 59 + (thisMsg == null ? 43 : thisMsg.hashCode());
        List thisData = this.getData();
        // The list's own hash combines its entries' hashes in order. With all three fields null
        // the result is ((1*59+43)*59+43)*59+43 = 357642.
        result = result * 59 + (thisData == null ? 43 : thisData.hashCode());
        return result;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(List<AdviceRecordBean.DataBean> data) {
        this.data = data;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // The data part prints through the list's toString, which calls DataBean.toString for
        // every entry.
        return "AdviceRecordBean(code=" + this.getCode() + ", msg=" + this.getMsg() + ", data=" + this.getData() + ")";
    }

    /**
     * Implements Serializable like its outer class, so the entries in the data list don't stop the
     * reply from being serialized.
     */
    public static class DataBean implements Serializable {
        private Integer id;
        private Integer deptId;
        private String deptName;
        private String code;
        private String name;
        private String content;
        private String time;
        private String status;
        private String remark;

        /**
         * Checked by equals on the other object. A subclass that narrows it keeps equality
         * symmetric.
         */
        public boolean canEqual(Object o) {
            return o instanceof AdviceRecordBean.DataBean;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof DataBean)) {
                return false;
            } else {
                AdviceRecordBean.DataBean other = (AdviceRecordBean.DataBean)o;
                // Returns false unless both sides accept each other through canEqual. Only then
                // are the nine fields compared.
                if (!other.canEqual(this)) {
                    return false;
                } else {
                    // Fields are compared in declaration order: id, deptId, deptName, code, name,
                    // content, time, status, remark. The first mismatch or one-sided null returns
                    // false.
                    Integer thisId = this.getId();
                    Integer otherId = other.getId();
                    if (thisId == null) {
                        if (otherId != null) {
                            return false;
                        }
                    } else if (!thisId.equals(otherId)) {
                        return false;
                    }

                    Integer thisDeptId = this.getDeptId();
                    Integer otherDeptId = other.getDeptId();
                    if (thisDeptId == null) {
                        if (otherDeptId != null) {
                            return false;
                        }
                    } else if (!thisDeptId.equals(otherDeptId)) {
                        return false;
                    }

                    String thisDeptName = this.getDeptName();
                    String otherDeptName = other.getDeptName();
                    if (thisDeptName == null) {
                        if (otherDeptName != null) {
                            return false;
                        }
                    } else if (!thisDeptName.equals(otherDeptName)) {
                        return false;
                    }

                    // This code is a String, unlike the Integer code of the outer reply, so it is
                    // compared as text.
                    String thisCode = this.getCode();
                    String otherCode = other.getCode();
                    if (thisCode == null) {
                        if (otherCode != null) {
                            return false;
                        }
                    } else if (!thisCode.equals(otherCode)) {
                        return false;
                    }

                    String thisName = this.getName();
                    String otherName = other.getName();
                    if (thisName == null) {
                        if (otherName != null) {
                            return false;
                        }
                    } else if (!thisName.equals(otherName)) {
                        return false;
                    }

                    String thisContent = this.getContent();
                    String otherContent = other.getContent();
                    if (thisContent == null) {
                        if (otherContent != null) {
                            return false;
                        }
                    } else if (!thisContent.equals(otherContent)) {
                        return false;
                    }

                    // Time is held as plain text, so two times are equal only if their strings
                    // match exactly. No date parsing is done here.
                    String thisTime = this.getTime();
                    String otherTime = other.getTime();
                    if (thisTime == null) {
                        if (otherTime != null) {
                            return false;
                        }
                    } else if (!thisTime.equals(otherTime)) {
                        return false;
                    }

                    String thisStatus = this.getStatus();
                    String otherStatus = other.getStatus();
                    if (thisStatus == null) {
                        if (otherStatus != null) {
                            return false;
                        }
                    } else if (!thisStatus.equals(otherStatus)) {
                        return false;
                    }

                    String thisRemark = this.getRemark();
                    String otherRemark = other.getRemark();
                    if (thisRemark == null) {
                        if (otherRemark != null) {
                            return false;
                        }
                    } else if (!thisRemark.equals(otherRemark)) {
                        return false;
                    }

                    return true;
                }
            }
        }

        public String getCode() {
            return this.code;
        }

        public String getContent() {
            return this.content;
        }

        public Integer getDeptId() {
            return this.deptId;
        }

        public String getDeptName() {
            return this.deptName;
        }

        public Integer getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public String getRemark() {
            return this.remark;
        }

        public String getStatus() {
            return this.status;
        }

        public String getTime() {
            return this.time;
        }

        @Override
        public int hashCode() {
            // Combines all nine fields in equals order, so equal entries always share a hash. The
            // int arithmetic wraps silently. With every field null, the first five steps give 102,
            // 6061, 357642, 21100921 and 1244954382, and the sixth step already exceeds the int
            // range.
            int result = 1;
            Integer thisId = this.getId();
            result = result * 59 + (thisId == null ? 43 : thisId.hashCode());
            Integer thisDeptId = this.getDeptId();
            result = result * 59 + (thisDeptId == null ? 43 : thisDeptId.hashCode());
            String thisDeptName = this.getDeptName();
            result = result * 59 + (thisDeptName == null ? 43 : thisDeptName.hashCode());
            String thisCode = this.getCode();
            result = result * 59 + (thisCode == null ? 43 : thisCode.hashCode());
            String thisName = this.getName();
            result = result * 59 + (thisName == null ? 43 : thisName.hashCode());
            String thisContent = this.getContent();
            result = result * 59 + (thisContent == null ? 43 : thisContent.hashCode());
            String thisTime = this.getTime();
            result = result * 59 + (thisTime == null ? 43 : thisTime.hashCode());
            String thisStatus = this.getStatus();
            result = result * 59 + (thisStatus == null ? 43 : thisStatus.hashCode());
            String thisRemark = this.getRemark();
            result = result * 59 + (thisRemark == null ? 43 : thisRemark.hashCode());
            return result;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDeptId(Integer deptId) {
            this.deptId = deptId;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTime(String time) {
            this.time = time;
        }

        @Override
        public String toString() {
            // Lists all nine fields by name through the getters. A null field prints as null.
            return "AdviceRecordBean.DataBean(id=" + this.getId() + ", deptId=" + this.getDeptId() + ", deptName=" + this.getDeptName() + ", code=" + this.getCode() + ", name=" + this.getName() + ", content=" + this.getContent() + ", time=" + this.getTime() + ", status=" + this.getStatus() + ", remark=" + this.getRemark() + ")";
        }
    }
}

/*
 * Serializable response shape: a status code, a message and a data payload holding a system user
 * record plus that user's permission strings and role ids. Lombok @Data generates accessors,
 * equals, hashCode and toString for each of the three nested levels.
 */
package com.gg.xdsteel.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class UserBean implements Serializable {

    private Integer code;
    private Object msg;
    private DataBean data;

    /**
     * Lombok's generated equals calls canEqual on the other object, so two beans compare equal
     * only if each passes this instanceof check.
     */
    public boolean canEqual(Object o) {
        return o instanceof UserBean;
    }

    @Data
    public static class DataBean implements Serializable {

        private SysUserBean sysUser;
        private List<String> permissions;
        private List<Integer> roles;

        public boolean canEqual(Object o) {
            return o instanceof DataBean;
        }

        /**
         * Static nesting lets the user record be built and deserialized without an enclosing
         * DataBean instance.
         */
        @Data
        public static class SysUserBean implements Serializable {

            private Object createBy;
            private Object createTime;
            private String updateBy;
            private String updateTime;
            private Integer userId;
            private String username;
            private String password;
            private String lockFlag;
            private String phone;
            private String avatar;
            private Integer deptId;
            private String delFlag;
            private String xingming;
            private String organization;
            private String department;
            private String department1;
            private String department2;
            private String department3;
            private String department4;
            private String department5;
            private String department6;
            private String post;
            private String isCash;
            private Integer count;
            private String identity6;
            private Integer salaryState;
            private String salaryPassword;
            private String workage;

            /**
             * Same canEqual pattern as the outer beans.
             */
            public boolean canEqual(Object o) {
                return o instanceof SysUserBean;
            }
        }
    }
}

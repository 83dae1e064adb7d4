/*
 * Holds an address book response: a status code, a message, and a payload with a department list
 * and a contact list. Lombok generates the accessors, equals, hashCode, toString and constructors,
 * and every class is Serializable.
 */
package com.gg.xdsteel.main.address_book.bean;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AddressBookBean implements Serializable {

    private Integer code;
    /**
     * Typed as Object, so the message may hold a value of any type.
     */
    private Object msg;
    private DataBean data;

    /**
     * Lombok generates only an all-arguments constructor here, with no no-argument one.
     */
    @Data
    @AllArgsConstructor
    public static class DataBean implements Serializable {

        //        部门信息列表
        private List<SysDeptListBean> sysDeptList;
        //        通讯录列表
        private List<UserVOForTxlListBean> userVOForTxlList;

        /**
         * Like DataBean, this class gets only an all-arguments constructor.
         */
        @Data
        @AllArgsConstructor
        public static class SysDeptListBean implements Serializable {

            private Object createBy;
            private Object createTime;
            private Object updateBy;
            private Object updateTime;

            // 部门id
            private Integer deptId;
            // 部门名称
            private String name;
            private Integer sort;
            private Integer parentId;
            private String delFlag;
            private String level;

        }

        @Data
        @NoArgsConstructor
        public static class UserVOForTxlListBean implements Serializable {

            private Integer userId;
            private String username;
            //            电话
            private String phone;
            /**
             * This is Object, while SysDeptListBean.deptId is Integer, so matching a contact to a
             * department needs a conversion first.
             */
            private Object deptId;
            //    姓名
            private String xingming;
            //           组织
            private String organization;
            //            部门
            private String department;
            private String department1;
            private String department2;
            private String department3;
            private String department4;
            private String department5;
            private String department6;
            //职务
            private String post;

        }
    }
}

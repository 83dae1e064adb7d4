/*
 * Mirrors DailyBean field for field: integer code, untyped message and a Boolean data result.
 */
package com.gg.xdsteel.main.mobile_office.worklog.bean;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class MonthPlanBean implements Serializable {

    private Integer code;
    private Object msg;
    private Boolean data;

}

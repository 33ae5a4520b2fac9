/*
 * Company list filter where an empty name or a null enable flag leaves that condition out.
 */
package com.braratra.ierp.api.vo;

import lombok.Data;

@Data
public class CompanyConditionVo {
    private String companyName;
    private Boolean isEnable;
}

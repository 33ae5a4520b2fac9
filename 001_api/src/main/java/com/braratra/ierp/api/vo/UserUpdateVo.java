/*
 * User add or edit payload, where mold selects add or edit. addUser copies it onto BaseUser by
 * property name, then overwrites id, company, password and flags.
 */
package com.braratra.ierp.api.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class UserUpdateVo {
    @ApiModelProperty("1、新增；2、编辑")
    private Integer mold;
    private String userId;
    private String userPhone;
    private String realName;
    private String companyId;
    private Integer type;
    private String roleId;
    private String createdBy;
    private String creator;
}

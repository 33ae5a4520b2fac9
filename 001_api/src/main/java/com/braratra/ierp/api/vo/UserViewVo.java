/*
 * User joined with company and role names as the mapper's view queries return it. roleId and
 * roleName are null for a user with no role.
 */
package com.braratra.ierp.api.vo;

import java.time.LocalDateTime;
import lombok.Data;

@Data
public class UserViewVo {
    private String userId;
    private String userPhone;
    private String realName;
    private String companyId;
    private String companyName;
    private Integer type;
    private Boolean isEnable;
    private String roleId;
    private String roleName;
    private LocalDateTime createTime;
}

/*
 * Identity put into the login token, copied from the user record by matching property names.
 */
package com.braratra.ierp.api.vo;

import lombok.Data;

@Data
public class UserJwtVo {
    private String userId;
    private String realName;
    private String companyId;
}

/*
 * Adds a role link id and an enabled flag to AuthorityVo, and equality also compares the inherited
 * fields.
 */
package com.braratra.ierp.api.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class RoleAuthorityVo extends AuthorityVo {
    private String roleAuthorityId;
    private Boolean isEnable;
}

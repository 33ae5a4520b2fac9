/*
 * Role update request made of a role id plus authorities grouped by menu.
 */
package com.braratra.ierp.api.vo;

import java.util.List;
import lombok.Data;

@Data
public class RoleUpdateVo {
    private String roleId;
    private List<RoleAuthorityGroupVo> authorities;
}

/*
 * Groups one menu entry with the authority entries listed under it.
 */
package com.braratra.ierp.api.vo;

import java.util.List;
import lombok.Data;

@Data
public class RoleAuthorityGroupVo {
    private RoleAuthorityVo menu;
    private List<RoleAuthorityVo> authorities;
}

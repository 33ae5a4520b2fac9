/*
 * One role group in the organization view, as built by BaseUserService.getOrganizational.
 */
package com.braratra.ierp.api.vo;

import java.util.List;
import lombok.Data;

@Data
public class OrganizationalStructureVo {
    private String roleId;
    private String roleName;
    private List<UserViewVo> users;
}

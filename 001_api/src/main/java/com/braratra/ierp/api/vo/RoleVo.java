/*
 * Role id, name and comment as exchanged with clients.
 */
package com.braratra.ierp.api.vo;

import lombok.Data;

@Data
public class RoleVo {
    private String roleId;
    private String roleName;
    private String roleComment;
}

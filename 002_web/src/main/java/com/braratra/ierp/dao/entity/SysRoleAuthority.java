/*
 * Maps table sys_role_authority, linking one role to one authority with an enable flag.
 * SysRoleService.add inserts one enabled link per authority.
 */
package com.braratra.ierp.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;


import lombok.Data;

@Data
@TableName("sys_role_authority")
public class SysRoleAuthority {
    @TableId(type = IdType.INPUT)
    private String roleAuthorityId;
    private String roleId;
    private String authorityId;
    private Boolean isEnable;
}

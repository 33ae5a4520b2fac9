/*
 * Maps table sys_authority, one entry in a tree linked by parentAuthorityId.
 * SysRoleAuthorityService groups entries of authorityType 2 with their direct children.
 */
package com.braratra.ierp.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;


import lombok.Data;

@Data
@TableName("sys_authority")
public class SysAuthority {
    @TableId(type = IdType.INPUT)
    private String authorityId;
    private String parentAuthorityId;
    private String authorityName;
    private Integer authorityType;
}

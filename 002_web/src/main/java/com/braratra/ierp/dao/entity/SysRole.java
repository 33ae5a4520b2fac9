/*
 * Maps table sys_role, a role of a company. SysRoleService.add sets isValid and createTime, and
 * BaseUserMapper joins only roles with is_valid = 1.
 */
package com.braratra.ierp.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("sys_role")
public class SysRole {
    @TableId(type = IdType.INPUT)
    private String roleId;
    private String roleName;
    private String roleComment;
    private String companyId;
    private Boolean isValid;
    private String createdBy;
    private String creator;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}

/*
 * Maps table sys_user_role, giving a user a role. BaseUserMapper joins only rows with is_valid =
 * 1, so clearing the flag hides the role in user views.
 */
package com.braratra.ierp.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("sys_user_role")
public class SysUserRole {
    @TableId(type = IdType.INPUT)
    private String userRoleId;
    private String userId;
    private String roleId;
    private Boolean isValid;
    private String createdBy;
    private LocalDateTime createTime;
}

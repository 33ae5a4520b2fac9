/*
 * Maps table base_user: login phone, password with its salt, real name and company of each user.
 * Roles are linked through sys_user_role.
 */
package com.braratra.ierp.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("base_user")
public class BaseUser {
    /**
     * userId must be set by the caller before insert. BaseUserMapper joins sys_user_role on it.
     */
    @TableId(type = IdType.INPUT)
    private String userId;
    private String userPhone;
    private String password;
    private String salt;
    private String realName;
    private String companyId;
    private Integer type;
    private Boolean isEnable;
    private Boolean isValid;
    private String createdBy;
    private String creator;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}

/*
 * Maps table sys_user_whse, linking a user to a warehouse with a validity flag, creator and
 * creation time. The id is set by the caller.
 */
package com.braratra.ierp.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("sys_user_whse")
public class SysUserWhse {
    @TableId(type = IdType.INPUT)
    private String userWhseId;
    private String userId;
    private String whseId;
    private Boolean isValid;
    private String createdBy;
    private LocalDateTime createTime;
}

/*
 * Maps table sys_region with Integer regionId and pid, a name and a code. regionId is set by the
 * caller.
 */
package com.braratra.ierp.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;


import lombok.Data;

@Data
@TableName("sys_region")
public class SysRegion {
    @TableId(type = IdType.INPUT)
    private Integer regionId;
    private Integer pid;
    private String regionName;
    private String code;
}

/*
 * Maps table inv_whse, one warehouse of a company with number, name, location and flags.
 * InvWhseMapper.selectStock and the order mappers use whse_id to filter stock and to show
 * whse_name.
 */
package com.braratra.ierp.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("inv_whse")
public class InvWhse {
    @TableId(type = IdType.INPUT)
    private String whseId;
    private String whseNumber;
    private String whseName;
    private String whseLocation;
    private String whseHeader;
    private Integer inventoryKind;
    private Integer visible;
    private String companyId;
    private Boolean isValid;
    private String createdBy;
    private String creator;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}

/*
 * Maps table rsc_contact, one contact of a company with phone and department. RscContactService
 * fills every field on import and takes the id from a sequence.
 */
package com.braratra.ierp.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("rsc_contact")
public class RscContact {
    @TableId(type = IdType.INPUT)
    private String contactId;
    private String contactName;
    private String contactPhone;
    private String departmentName;
    private String companyId;
    private Boolean isValid;
    private String createdBy;
    private LocalDateTime createTime;
}

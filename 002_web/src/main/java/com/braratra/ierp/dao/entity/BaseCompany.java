/*
 * Maps table base_company. MyBatis-Plus reads and writes columns named after the fields in snake
 * case, such as company_name, which BaseUserMapper joins by company_id.
 */
package com.braratra.ierp.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("base_company")
public class BaseCompany {
    /**
     * IdType.INPUT means the caller must set companyId before insert, because no id is generated.
     */
    @TableId(type = IdType.INPUT)
    private String companyId;
    private String companyName;
    private String contactName;
    private String contactPhone;
    private String address;
    private Integer companyType;
    private String parentCompanyId;
    /**
     * isEnable and isValid are separate Boolean flags. BaseUserMapper returns a user's is_enable,
     * not the company's.
     */
    private Boolean isEnable;
    private Boolean isValid;
    private String createdBy;
    private String creator;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}

/*
 * Maps table product_cate, a company's categories linked through parentId. InvProductMapper and
 * InvWhseMapper join it twice per product, once for cate_id and once for sone_cate_id.
 */
package com.braratra.ierp.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("product_cate")
public class ProductCate {
    @TableId(type = IdType.INPUT)
    private String cateId;
    private String cateName;
    private String parentId;
    private String companyId;
    private Boolean isValid;
    private String createdBy;
    private String creator;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}

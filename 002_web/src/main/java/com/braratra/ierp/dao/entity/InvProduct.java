/*
 * Maps table inv_product, one row per item with its number, name, two category ids, unit type and
 * picture ids. The mappers join cate_id and sone_cate_id each to product_cate.
 */
package com.braratra.ierp.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("inv_product")
public class InvProduct {
    @TableId(type = IdType.INPUT)
    private String productId;
    private String productNumber;
    private String productName;
    private String cateId;
    private String soneCateId;
    /**
     * ReviewOrderDetailMapper reports unitType 1 quantities as piecegrods and unitType 2
     * quantities as weight.
     */
    private Integer unitType;
    private String remarks;
    private String pictureIds;
    private String companyId;
    private Boolean isValid;
    private String createdBy;
    private String creator;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}

/*
 * Maps table rsc_product_storage, a stock quantity of one product SKU in one warehouse, with its
 * base price. The mappers value stock as storageAmount × baseProductPrice, for example 4 × 2.5 =
 * 10, summed per product.
 */
package com.braratra.ierp.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("rsc_product_storage")
public class RscProductStorage {
    @TableId(type = IdType.INPUT)
    private String productStorageId;
    private String whseId;
    private String productSkuId;
    private String productId;
    private BigDecimal storageAmount;
    private BigDecimal baseProductPrice;
    private Integer unitType;
    private Boolean isValid;
    private String createdBy;
    private String creator;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}

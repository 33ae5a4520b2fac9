/*
 * Maps table inv_product_spec_value, linking a product and SKU id to one specification value, with
 * a validity flag and a creation time. Its id is set by the caller.
 */
package com.braratra.ierp.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("inv_product_spec_value")
public class InvProductSpecValue {
    @TableId(type = IdType.INPUT)
    private String specValueId;
    private String productId;
    private String skuId;
    private String specValue;
    private Boolean isValid;
    private LocalDateTime createTime;
}

/*
 * Maps table oper_order_detail, one product line of an oper_order with quantity, unit price and
 * weighted average unit price. OperOrderDetailMapper returns recordAmount under the name amount.
 */
package com.braratra.ierp.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;

import lombok.Data;

@Data
@TableName("oper_order_detail")
public class OperOrderDetail {
    @TableId(type = IdType.INPUT)
    private String operOrderDetailId;
    private String operOrderId;
    private String productId;
    private String specValueId;
    private String skuId;
    private BigDecimal recordAmount;
    private BigDecimal unitPrice;
    private BigDecimal weightedAvgUnitPrice;
}

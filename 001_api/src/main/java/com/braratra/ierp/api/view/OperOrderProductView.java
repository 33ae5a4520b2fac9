/*
 * Holds one product line of an order, with quantity, weight and prices as BigDecimal and the
 * measuring unit as an Integer code.
 */
package com.braratra.ierp.api.view;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Since unitType is a boxed Integer, it can be null, and unboxing it unchecked would throw.
 */
@Data
public class OperOrderProductView {

    /**
     * 产品名称
     */
    private String productName;

    /**
     * sku编码
     */
    private String skuId;

    /**
     * 明细数量
     */
    private BigDecimal piecegrods;

    /**
     * 重量
     */
    private BigDecimal weight;

    /**
     * 单价
     */
    private BigDecimal unitPrice;

    /**
     * 加权平均单价
     */
    private BigDecimal weightedAvgUnitPrice;

    /**
     * 计量单位
     */
    private Integer unitType;
}

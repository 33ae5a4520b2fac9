/*
 * Holds one product line of a stock-count order: counted versus system pieces and weight, plus
 * money and surplus values, with Lombok-generated accessors.
 */
package com.braratra.ierp.api.view;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class ReviewOrderProductView {
    private String productName;
    private String skuId;
    private Integer unitType;
    private BigDecimal piecegrods;
    private BigDecimal weight;
    private BigDecimal servicePiecegrods;
    private BigDecimal serviceWeight;
    private BigDecimal money;
    private BigDecimal surplusAmount;
    private BigDecimal surplusMoney;
}

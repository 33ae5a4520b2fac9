/*
 * Product list row with number, name, unit type, a main picture URL, and BigDecimal amount and
 * money.
 */
package com.braratra.ierp.api.vo;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class ProductListReVo {
    private String productId;
    private String productNumber;
    private String productName;
    private String soneCateName;
    private Integer unitType;
    private String productUrlMain;
    private BigDecimal amount;
    private BigDecimal money;
}

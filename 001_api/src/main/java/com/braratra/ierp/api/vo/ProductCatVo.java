/*
 * Product row with category ids and names, unit type, remarks and picture ids, plus amount and
 * money held as BigDecimal so decimal scale is kept exactly.
 */
package com.braratra.ierp.api.vo;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class ProductCatVo {
    private String productId;
    private String productNumber;
    private String productName;
    private String cateId;
    private String cateName;
    private String soneCateId;
    private Integer unitType;
    private String remarks;
    private String pictureIds;
    private String soneCateName;
    private BigDecimal amount;
    private BigDecimal money;
}

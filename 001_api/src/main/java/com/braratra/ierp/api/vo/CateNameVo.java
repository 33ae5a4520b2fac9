/*
 * Plain value holder that pairs category and product names with BigDecimal pieceGoods and moneys
 * amounts; Lombok generates accessors, equals, hashCode and toString.
 */
package com.braratra.ierp.api.vo;

import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@EqualsAndHashCode(callSuper = false)
@ToString
public class CateNameVo extends BaseVo {

    private String cateId;
    
    private String cateName;
    
    private String productName;
    
    private BigDecimal pieceGoods;
    
    private String soncateName;
    
    private BigDecimal moneys;
    
    private Integer unitType;
}

/*
 * Groups one top-level category's totals for piece goods, weight and money with that category's
 * product list.
 */
package com.braratra.ierp.api.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class WhseProductReVo {
    @ApiModelProperty("大类名称")
    private String cateName;

    @ApiModelProperty("计件物品")
    private BigDecimal pieceGoods;

    /**
     * Lombok generates getWeight and setWeight from this capitalised field.
     */
    @ApiModelProperty("记重物品重量")
    private BigDecimal Weight;

    @ApiModelProperty("当前金额")
    private BigDecimal money;

    @ApiModelProperty("当前大类的物品信息")
    List<ProductListVo> productListVos;

}

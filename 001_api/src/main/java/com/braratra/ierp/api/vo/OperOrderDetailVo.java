/*
 * Holds one line of an operation order: a spec value, a quantity and a unit price; Lombok
 * generates the accessors and Bean Validation rejects the object when a required field is missing.
 */
package com.braratra.ierp.api.vo;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class OperOrderDetailVo {

    @ApiModelProperty("明细id")
    private String operOrderDetailId;

    @ApiModelProperty("商品SPUId")
    private String productId;

    /**
     * The only id checked for blankness; productId, skuId and operOrderDetailId may be null.
     */
    @ApiModelProperty("规格值id，一个规格组合一条记录")
    @NotBlank(message = "规格值id不能为空")
    private String specValueId;

    @ApiModelProperty("物品skuId")
    private String skuId;

    /**
     * Only null is rejected, so zero or negative amounts pass validation.
     */
    @NotNull(message = "操作数量不能为空")
    @ApiModelProperty(value = "操作数量")
    private BigDecimal recordAmount;

    @NotNull(message = "单价不能为空")
    @ApiModelProperty("单价")
    private BigDecimal unitPrice;
}

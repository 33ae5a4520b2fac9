/*
 * One counted product line, which ties a product's counted amount and book amount to its parent
 * count order by id.
 */
package com.braratra.ierp.api.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

/**
 * Lombok still generates getProductId and getAmount for the capitalised fields.
 */
@Data
public class ReviewOrderDetailVo {
    /**
     * 盘库单详情Id
     */
    private String reviewOrderDetailId;
    /**
     * 所属盘库单Id
     */
    private String reviewOrderId;
    /**
     * 物品ID
     */
    @ApiModelProperty("物品ID")
    private String ProductId;
    /**
     * 盘库数量
     */
    @ApiModelProperty("盘库数量")
    private BigDecimal Amount;
    /**
     * 账面数量
     */
    @ApiModelProperty("账面数量")
    private BigDecimal serverAmount;
}

/*
 * Lombok data holder for one product spec's stock in one warehouse: the warehouse name and picture
 * URL, the stocked amount, its money value and the storage unit type.
 */
package com.braratra.ierp.api.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 类描述：ProductInventoryVo
 *
 */
@Data
public class ProductInventoryVo extends BaseVo {
    private String productId;
    private String productName;
    private String productSkuId;
    private String specValueId;
    private String whseId;
    private String whseName;
    @ApiModelProperty(value = "仓库图片url")
    private String whsePictureUrl;
    @ApiModelProperty(value = "库存数量")
    private BigDecimal amount;
    @ApiModelProperty(value = "库存金额")
    private BigDecimal money;
    @ApiModelProperty(value = "存储类型")
    private Integer unitType;
}

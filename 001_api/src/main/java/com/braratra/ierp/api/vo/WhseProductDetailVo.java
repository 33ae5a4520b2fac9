/*
 * Holds one warehouse product's catalogue details, its stock quantity and value, audit fields and
 * image URLs. Lombok @Data generates the getters, setters, equals, hashCode and toString, so no
 * accessor code is written here.
 */
package com.braratra.ierp.api.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

@Data
public class WhseProductDetailVo {
    private String whseProductId;
    private String whseId;
    private String productId;

    @ApiModelProperty("品类")
    private String cateId;

    @ApiModelProperty("品类名称")
    private String cateName;

    @ApiModelProperty("商品标准码")
    private String productCode;

    @ApiModelProperty("自定义商品编号")
    private String productNumber;

    @ApiModelProperty("商品名称")
    private String productName;

    @ApiModelProperty("商品规格")
    private String productSpec;

    /**
     * A code of 1 means counted by piece and 2 means by weight; nothing here rejects other values.
     */
    @ApiModelProperty("计量单位：1按件，2按重量")
    private Integer unitType;

    @ApiModelProperty("基础价")
    private BigDecimal basePrice;

    @ApiModelProperty("备注")
    private String remarks;

    private String createdBy;
    private String creator;

    /**
     * Jackson writes both timestamps as text in this pattern, not as arrays or numbers.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime createTime;

    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime updateTime;


    /**
     * A Boolean wrapper can be null, and Lombok names its getter getIsValid.
     */
    @ApiModelProperty("有效标识：true/有效（默认）、false/无效")
    private Boolean isValid;

    @ApiModelProperty("排序值")
    private String productSort;

    /**
     * Stock quantity and amount use BigDecimal to keep exact decimals for weights and money.
     */
    @ApiModelProperty("库存数量")
    private BigDecimal inventoryQuantity;

    @ApiModelProperty("库存金额")
    private BigDecimal inventoryAmount;

    @ApiModelProperty("图片")
    private List<String> productUrls;
}

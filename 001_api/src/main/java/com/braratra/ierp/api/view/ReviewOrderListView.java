/*
 * Carries one stock-count order row for API list responses, setting counted piece and weight
 * totals beside system totals, unit price, and comma-separated product and picture IDs. Lombok
 * @Data generates the accessors, equals, hashCode and toString.
 */
package com.braratra.ierp.api.view;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

@Data
public class ReviewOrderListView {
    @ApiModelProperty(" 盘库单ID")
    private String reviewOrderId;
    @ApiModelProperty(" 仓库名称")
    private String whseName;
    /**
     * Jackson writes this value as a yyyy-MM-dd HH:mm:ss string in the GMT+8 zone.
     */
    @ApiModelProperty(" 盘库时间")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime createTime;
    @ApiModelProperty(" 实际计件数")
    private BigDecimal piecegrods;
    @ApiModelProperty(" 实际计重数")
    private BigDecimal weight;
    @ApiModelProperty(" 系统计件数")
    private BigDecimal servicePiecegrods;
    @ApiModelProperty(" 系统计重数")
    private BigDecimal serviceWeight;
    @ApiModelProperty(" 物品单价")
    private BigDecimal unitPrice;
    @ApiModelProperty(" 物品ID逗号分隔")
    private String productIds;
    @ApiModelProperty("  图片ID逗号分隔")
    private String pictures;
    /**
     * Kept separately from the comma-separated pictures field, and nothing in this class keeps the
     * two in step.
     */
    @ApiModelProperty(" 图片地址集合")
    private List<String> pictureList;
    @ApiModelProperty("创建人")
    private String creator;
}

/*
 * Stock-count order data on top of BaseVo's fields: the warehouse, remark, status and the counted
 * product lines.
 */
package com.braratra.ierp.api.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class ReviewOrderVo extends BaseVo {

    /**
     * 盘库单Id
     */
    private String reviewOrderId;

    /**
     * 仓库Id
     */
    @ApiModelProperty(value = "创建盘库单时必填")
    private String whseId;

    /**
     * 备注
     * 前端可不传,
     */
    private String remark;

    /**
     * 盘库单状态，1：盘库中，2：已完成
     * 前端可不传
     */
    @ApiModelProperty(value = "盘库单状态，1：盘库中，2：已完成")
    private Integer Status;

    /**
     * Each element is a ReviewOrderDetailVo, which carries its own reviewOrderId for the parent
     * order.
     */
    @ApiModelProperty(value = "所盘物品（详单）")
    private List<ReviewOrderDetailVo> reviewOrderDetailVos;
}

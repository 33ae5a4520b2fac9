/*
 * Maps table review_order, the header of a stock review of one warehouse. Its lines are
 * review_order_detail rows that share reviewOrderId, and ReviewOrderDetailMapper joins the two.
 */
package com.braratra.ierp.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("review_order")
public class ReviewOrder {
    @TableId(type = IdType.INPUT)
    private String reviewOrderId;
    private String whseId;
    private String companyId;
    private String remark;
    private String pictures;
    private Integer status;
    private String createdBy;
    private String creator;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}

/*
 * Maps table review_order_detail, one product line of a review. ReviewOrderDetailMapper reports
 * amount minus serverAmount as the surplus and prices both by unitPrice.
 */
package com.braratra.ierp.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;

import lombok.Data;

@Data
@TableName("review_order_detail")
public class ReviewOrderDetail {
    @TableId(type = IdType.INPUT)
    private String reviewOrderDetailId;
    private String reviewOrderId;
    private String productId;
    private BigDecimal amount;
    private BigDecimal serverAmount;
    private BigDecimal unitPrice;
}

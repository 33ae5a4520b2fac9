/*
 * Maps table oper_order, the header of an order for one warehouse: contact, totals, pictures,
 * status and timestamps. Its lines live in oper_order_detail under the same operOrderId.
 */
package com.braratra.ierp.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("oper_order")
public class OperOrder {
    @TableId(type = IdType.INPUT)
    private String operOrderId;
    private Integer orderType;
    private String whseId;
    private String companyId;
    private String contactId;
    private String contactName;
    private String relationId;
    private BigDecimal totalAmount;
    private BigDecimal totalQuantity;
    /**
     * totalAmount, totalQuantity and money are BigDecimal, so totals keep exact decimals.
     */
    private BigDecimal money;
    private String remark;
    private String pictures;
    private Integer status;
    private LocalDateTime handleTime;
    private String createdBy;
    private String creator;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}

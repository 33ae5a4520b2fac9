/*
 * Holds one order's header details (warehouse, totals, discount, contact, order number, creator,
 * times, remark) together with its product lines as OperOrderProductView items and its picture
 * URLs; the class carries no logic beyond Lombok accessors.
 */
package com.braratra.ierp.api.view;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
public class OperOrderDetailView {

    /**
     * 仓库名称
     */
    private String whseName;

    /**
     * 总金额
     */
    private BigDecimal totalAmount;

    /**
     * 总数量
     */
    private BigDecimal totalQuantity;

    /**
     * 优惠金额
     */
    private BigDecimal money;

    /**
     * 联系人id
     */
    private String contactId;

    /**
     * 联系人名称
     */
    private String contactName;

    /**
     * 订单号（业务单号）
     */
    private String operOrderId;

    /**
     * 单据创建人
     */
    private String creator;

    /**
     * 下单时间
     */
    private LocalDateTime handleTime;

    /**
     * 单据创建时间
     */
    private LocalDateTime createTime;

    /**
     * 单据备注
     */
    private String remark;

    /**
     * 产品信息
     */
    private List<OperOrderProductView> operOrderProduct;

    /**
     * 图片url
     */
    private List<String> pictures;
}

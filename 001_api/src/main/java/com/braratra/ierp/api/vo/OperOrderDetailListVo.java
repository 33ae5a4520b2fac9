package com.braratra.ierp.api.vo;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * 操作明细记录
 */

@Data
public class OperOrderDetailListVo {
    /**
     * 操作订单id
     */
    private String operOrderId;
    /**
     * 仓库名称
     */
    private String whseName;
    /**
     * 商品名称
     */
    private String productName;
    /**
     * 规格
     */
    private String skuId;
    /**
     * sku数量
     */
    private BigDecimal amount;
    /**
     * sku记录单价
     */
    private BigDecimal unitPrice;
    /**
     * sku加权均价
     */
    private BigDecimal weightedAvgUnitPrice;
    /**
     * 售卖类型
     */
    private Integer unitType;
    /**
     * 创建人
     */
    private String creator;
    /**
     * 经手时间
     */
    private LocalDateTime handleTime;
    /**
     * 创建时间
     */
    private LocalDateTime createTime;


}

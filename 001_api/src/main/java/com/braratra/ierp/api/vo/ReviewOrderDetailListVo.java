/*
 * Extends the product view of a stock-count order with the order's id, warehouse name, creator and
 * creation time.
 */
package com.braratra.ierp.api.vo;

import com.braratra.ierp.api.view.ReviewOrderProductView;
import lombok.Data;

import java.time.LocalDateTime;

@Data
public class ReviewOrderDetailListVo extends ReviewOrderProductView {


    /**
     * 订单Id
     */
    private String reviewOrderId;
    /**
     * 仓库名称
     */
    private String whseName;
    /**
     * 创建人
     */
    private String creator;
    /**
     * 创建时间
     */
    private LocalDateTime createTime;

}

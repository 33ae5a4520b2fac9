/*
 * Data access for review orders: the inherited MyBatis-Plus CRUD methods plus one paged list query
 * that joins each order with its warehouse name, its detail lines and their products.
 */
package com.braratra.ierp.dao.mapper;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.braratra.ierp.api.view.ReviewOrderListView;
import com.braratra.ierp.dao.entity.ReviewOrder;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * selectListView splits detail quantities by the product's unit_type, with 1 going to the piece
 * columns and 2 to the weight columns, for both amount and server_amount. The caller's wrapper
 * adds WHERE, GROUP BY and ORDER through customSqlSegment. Without a GROUP BY, the sums collapse
 * every joined row into one. An order with no details still appears, with sums of 0, because the
 * IF turns a NULL unit_type into 0.
 */
public interface ReviewOrderMapper extends BaseMapper<ReviewOrder> {
    // 盘库单列表：实盘与账面的计件、计重合计
    @Select("SELECT r.review_order_id, w.whse_name, r.create_time, r.creator, r.pictures,"
            + " SUM(IF(p.unit_type = 1, d.amount, 0)) AS piecegrods, SUM(IF(p.unit_type = 2, d.amount, 0)) AS weight,"
            + " SUM(IF(p.unit_type = 1, d.server_amount, 0)) AS service_piecegrods,"
            + " SUM(IF(p.unit_type = 2, d.server_amount, 0)) AS service_weight, GROUP_CONCAT(d.product_id) AS product_ids"
            + " FROM review_order r LEFT JOIN inv_whse w ON w.whse_id = r.whse_id"
            + " LEFT JOIN review_order_detail d ON d.review_order_id = r.review_order_id"
            + " LEFT JOIN inv_product p ON p.product_id = d.product_id ${ew.customSqlSegment}")
    IPage<ReviewOrderListView> selectListView(IPage<ReviewOrderListView> page, @Param(Constants.WRAPPER) Wrapper<?> wrapper);
}

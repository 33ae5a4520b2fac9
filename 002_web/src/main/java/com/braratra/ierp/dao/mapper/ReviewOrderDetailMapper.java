/*
 * Lists review lines with warehouse and product data, splitting quantities by unit type and
 * computing value and surplus.
 */
package com.braratra.ierp.dao.mapper;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.braratra.ierp.api.vo.ReviewOrderDetailListVo;
import com.braratra.ierp.dao.entity.ReviewOrderDetail;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * unit_type 1 fills piecegrods and service_piecegrods, unit_type 2 fills weight and
 * service_weight, and any other value leaves all four null. With amount 10, server_amount 8 and
 * unit_price 2.5, the row gives money 25.0000, surplus_amount 2 and surplus_money 5.0000, and a
 * shortfall gives negative values. product_number is returned as sku_id.
 */
public interface ReviewOrderDetailMapper extends BaseMapper<ReviewOrderDetail> {
    // 盘库单物品行：实盘、账面、金额与盈亏
    @Select("SELECT r.review_order_id, w.whse_name, r.creator, r.create_time, p.product_name, p.product_number AS sku_id,"
            + " p.unit_type, IF(p.unit_type = 1, d.amount, NULL) AS piecegrods, IF(p.unit_type = 2, d.amount, NULL) AS weight,"
            + " IF(p.unit_type = 1, d.server_amount, NULL) AS service_piecegrods,"
            + " IF(p.unit_type = 2, d.server_amount, NULL) AS service_weight, ROUND(d.amount * d.unit_price, 4) AS money,"
            + " d.amount - d.server_amount AS surplus_amount,"
            + " ROUND((d.amount - d.server_amount) * d.unit_price, 4) AS surplus_money"
            + " FROM review_order_detail d JOIN review_order r ON r.review_order_id = d.review_order_id"
            + " LEFT JOIN inv_whse w ON w.whse_id = r.whse_id"
            + " LEFT JOIN inv_product p ON p.product_id = d.product_id ${ew.customSqlSegment}")
    List<ReviewOrderDetailListVo> selectLines(@Param(Constants.WRAPPER) Wrapper<?> wrapper);
}

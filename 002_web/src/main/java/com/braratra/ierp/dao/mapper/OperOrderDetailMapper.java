/*
 * Pages order lines, one result row per oper_order_detail, joined to the order header, the
 * warehouse name and the product name.
 */
package com.braratra.ierp.dao.mapper;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.braratra.ierp.api.vo.OperOrderDetailListVo;
import com.braratra.ierp.dao.entity.OperOrderDetail;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * record_amount is returned as amount. The LEFT JOINs keep lines whose warehouse or product is
 * missing, with null names, and paging counts lines, not orders.
 */
public interface OperOrderDetailMapper extends BaseMapper<OperOrderDetail> {
    // 出入库明细列表（条件作用于别名o = oper_order）
    @Select("SELECT o.oper_order_id, w.whse_name, p.product_name, d.sku_id, d.record_amount AS amount, d.unit_price,"
            + " d.weighted_avg_unit_price, p.unit_type, o.creator, o.handle_time, o.create_time"
            + " FROM oper_order_detail d JOIN oper_order o ON o.oper_order_id = d.oper_order_id"
            + " LEFT JOIN inv_whse w ON w.whse_id = o.whse_id LEFT JOIN inv_product p ON p.product_id = d.product_id"
            + " ${ew.customSqlSegment}")
    IPage<OperOrderDetailListVo> selectDetailList(IPage<OperOrderDetailListVo> page, @Param(Constants.WRAPPER) Wrapper<?> wrapper);
}

package com.braratra.ierp.dao.mapper;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.braratra.ierp.api.vo.ProductCatVo;
import com.braratra.ierp.dao.entity.InvProduct;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * Pages products with category names and total stock. The subquery sums storage over all
 * warehouses per product: rows of 3 at 2.5 and 2 at 4 give amount 5 and money 15.5. IFNULL turns
 * products without storage into 0. Wrapper conditions must name aliases, because product_id and
 * cate_name occur in more than one table.
 */
public interface InvProductMapper extends BaseMapper<InvProduct> {
    // 物品分页：带分类名、子类名与总库存（数量、金额）
    @Select("SELECT p.product_id, p.product_number, p.product_name, p.cate_id, c.cate_name, p.sone_cate_id,"
            + " s.cate_name AS sone_cate_name, p.unit_type, p.remarks, p.picture_ids,"
            + " IFNULL(r.amount, 0) AS amount, IFNULL(r.money, 0) AS money FROM inv_product p"
            + " LEFT JOIN product_cate c ON c.cate_id = p.cate_id"
            + " LEFT JOIN product_cate s ON s.cate_id = p.sone_cate_id"
            + " LEFT JOIN (SELECT product_id, SUM(storage_amount) AS amount,"
            + " SUM(storage_amount * base_product_price) AS money FROM rsc_product_storage GROUP BY product_id) r"
            + " ON r.product_id = p.product_id ${ew.customSqlSegment}")
    IPage<ProductCatVo> selectProductPage(IPage<ProductCatVo> page, @Param(Constants.WRAPPER) Wrapper<?> wrapper);
}

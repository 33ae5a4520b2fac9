/*
 * Lists one warehouse's stock per product as StockRow rows, built from storage, product and two
 * category joins.
 */
package com.braratra.ierp.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.braratra.ierp.api.vo.ProductListReVo;
import com.braratra.ierp.dao.entity.InvWhse;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.ibatis.annotations.Select;

/**
 * The inner join keeps only products with valid storage rows in this warehouse. money is rounded
 * to 4 decimals, so 3 × 1.33333 = 3.99999 becomes 4.0000.
 */
public interface InvWhseMapper extends BaseMapper<InvWhse> {
    /**
     * 仓库库存：每个物品一行（数量、金额），带大类与小类，按分类排序
     */
    @Select("SELECT p.product_id, p.product_number, p.product_name, p.unit_type, p.cate_id, c.cate_name,"
            + " p.sone_cate_id, s.cate_name AS sone_cate_name, SUM(r.storage_amount) AS amount,"
            + " ROUND(SUM(r.storage_amount * r.base_product_price), 4) AS money"
            + " FROM rsc_product_storage r JOIN inv_product p ON p.product_id = r.product_id"
            + " LEFT JOIN product_cate c ON c.cate_id = p.cate_id LEFT JOIN product_cate s ON s.cate_id = p.sone_cate_id"
            + " WHERE r.whse_id = #{whseId} AND r.is_valid = 1"
            + " GROUP BY p.product_id, p.product_number, p.product_name, p.unit_type, p.cate_id, c.cate_name, p.sone_cate_id, s.cate_name"
            + " ORDER BY p.cate_id, p.sone_cate_id, p.product_id")
    List<StockRow> selectStock(String whseId);

    /**
     * Declared inside the interface, so it is implicitly public and static. Lombok adds accessors
     * only for its own three fields, and columns map to properties by name.
     */
    @Getter
    @Setter
    class StockRow extends ProductListReVo {
        private String cateId;
        private String cateName;
        private String soneCateId;
    }
}

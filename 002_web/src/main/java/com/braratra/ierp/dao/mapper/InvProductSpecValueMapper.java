/*
 * Plain MyBatis-Plus mapper giving generic CRUD on inv_product_spec_value.
 */
package com.braratra.ierp.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.braratra.ierp.dao.entity.InvProductSpecValue;

public interface InvProductSpecValueMapper extends BaseMapper<InvProductSpecValue> {
}

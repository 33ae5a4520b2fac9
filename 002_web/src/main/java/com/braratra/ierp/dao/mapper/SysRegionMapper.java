/*
 * Inherits MyBatis-Plus BaseMapper CRUD for SysRegion rows and adds no queries.
 */
package com.braratra.ierp.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.braratra.ierp.dao.entity.SysRegion;

public interface SysRegionMapper extends BaseMapper<SysRegion> {
}

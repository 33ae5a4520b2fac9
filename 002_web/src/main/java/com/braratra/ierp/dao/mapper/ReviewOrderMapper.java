package com.braratra.ierp.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.braratra.ierp.dao.entity.ReviewOrder;

public interface ReviewOrderMapper extends BaseMapper<ReviewOrder> {
}

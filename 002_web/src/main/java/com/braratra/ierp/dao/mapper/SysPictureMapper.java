package com.braratra.ierp.dao.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.braratra.ierp.dao.entity.SysPicture;

import java.util.List;

public interface SysPictureMapper extends BaseMapper<SysPicture> {
    /**
     * 仓库的有效图片，按上传先后
     */
    default List<SysPicture> selectWhsePictures(String whseId) {
        return selectList(new QueryWrapper<SysPicture>().eq("source", 1).eq("source_id", whseId).eq("is_valid", 1)
                .orderByAsc("create_time"));
    }
}

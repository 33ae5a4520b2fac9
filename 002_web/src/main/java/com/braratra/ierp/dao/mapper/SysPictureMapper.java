/*
 * Picture data access: BaseMapper CRUD plus one helper that lists the valid pictures attached to a
 * source.
 */
package com.braratra.ierp.dao.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.braratra.ierp.dao.entity.SysPicture;

import java.util.List;

public interface SysPictureMapper extends BaseMapper<SysPicture> {
    /**
     * 某来源（仓库、出入库单、盘点单…）的有效图片，按上传先后
     */
    default List<SysPicture> selectSourcePictures(Integer source, String sourceId) {
        // A row must match source, source_id and is_valid = 1 together. Ascending create_time puts
        // the earliest upload first, so a caller taking element 0 gets the oldest picture.
        return selectList(new QueryWrapper<SysPicture>().eq("source", source).eq("source_id", sourceId).eq("is_valid", 1)
                .orderByAsc("create_time"));
    }
}

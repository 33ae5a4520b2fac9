/*
 * Soft-deletes a picture by setting is_valid to 0 on the sys_picture row with the given id,
 * through the generic MyBatis-Plus update.
 */
package com.braratra.ierp.biz;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.braratra.ierp.dao.entity.SysPicture;
import com.braratra.ierp.dao.mapper.SysPictureMapper;

import org.springframework.stereotype.Service;

/**
 * 图片服务
 */
@Service
public class SysPictureService extends ServiceImpl<SysPictureMapper, SysPicture> {
    /**
     * 删除图片：置为无效（请求体即图片ID，可带引号）
     */
    public boolean deletePicture(String pictureId, String companyId) {
        UpdateWrapper<SysPicture> updateWrapper = new UpdateWrapper<>();
        // Removing quotes and outer spaces lets a raw JSON string body such as "\"abc\"" match the
        // id abc. The update returns false when no row matched.
        updateWrapper.eq("id", pictureId.replace("\"", "").trim()).set("is_valid", 0);
        return update(updateWrapper);
    }
}

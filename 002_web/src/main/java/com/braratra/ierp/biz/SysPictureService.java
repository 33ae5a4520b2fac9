package com.braratra.ierp.biz;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.braratra.ierp.dao.entity.SysPicture;
import com.braratra.ierp.dao.mapper.SysPictureMapper;

import org.springframework.stereotype.Service;

/**
 * 图片服务
 */
@Service
public class SysPictureService extends ServiceImpl<SysPictureMapper, SysPicture> {
    public boolean deletePicture(String pictureId, String companyId) {
        throw new UnsupportedOperationException("Warehouses and pictures, with an OSS stand-in: make every endpoint of WarehouseController and PictureController work");
    }
}

package com.braratra.ierp.biz;

import java.io.InputStream;

import org.springframework.stereotype.Service;

/**
 * 阿里云OSS上传
 */
@Service
public class AliyunOSSService {
    public boolean save(String bucketName, String key, InputStream inputStream) {
        throw new UnsupportedOperationException("Warehouses and pictures, with an OSS stand-in: make every endpoint of WarehouseController and PictureController work");
    }
}

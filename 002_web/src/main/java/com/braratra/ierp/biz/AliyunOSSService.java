/*
 * Uploads a stream to an OSS bucket with the endpoint and credentials taken from AliyunOSSConfig.
 * Each save builds its own client, uploads, and shuts that client down whatever the outcome.
 */
package com.braratra.ierp.biz;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.braratra.ierp.biz.config.AliyunOSSConfig;

import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 阿里云OSS上传
 */
@Service
public class AliyunOSSService {
    private static final Logger log = LoggerFactory.getLogger(AliyunOSSService.class);

    @Autowired
    private AliyunOSSConfig config;

    /**
     * 上传文件到OSS，失败时返回false
     */
    public boolean save(String bucketName, String key, InputStream inputStream) {
        // A new client per call means no client state is shared between uploads, and config
        // changes are picked up on the next call.
        OSS client = new OSSClientBuilder().build(config.getEndpoint(), config.getAccessKeyId(), config.getAccessKeySecret());
        try {
            client.putObject(bucketName, key, inputStream);
            return true;
        } catch (Exception e) {
            log.error("OSS upload of {} failed", key, e);
            return false;
        } finally {
            // Runs after success and after failure alike, releasing the client's resources.
            client.shutdown();
        }
    }
}

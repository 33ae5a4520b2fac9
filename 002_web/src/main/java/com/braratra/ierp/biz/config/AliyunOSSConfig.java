/*
 * Holds the aliyun.oss.* settings bound by Spring Boot, for example aliyun.oss.bucket-name into
 * bucketName, through setters that Lombok generates.
 */
package com.braratra.ierp.biz.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 阿里云OSS配置
 */
@Data
@Component
@ConfigurationProperties(prefix = "aliyun.oss")
public class AliyunOSSConfig {
    private String endpoint;
    private String accessKeyId;
    private String accessKeySecret;
    private String bucketName;
    private String domain;
}

/*
 * Keeps one login token per user in Redis under a fixed prefix plus the user id. Saving overwrites
 * any earlier token and sets an expiry of jwt.expire-hours. getToken returns null once the token
 * has expired or been deleted.
 */
package com.braratra.ierp.biz;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 保存每个用户当前的登录token
 */
@Service
public class RedisService {
    private static final String TOKEN_KEY = "ierp:token:";

    @Autowired
    private StringRedisTemplate redisTemplate;

    @Value("${jwt.expire-hours}")
    private long expireHours;

    public void saveToken(String userId, String token) {
        redisTemplate.opsForValue().set(TOKEN_KEY + userId, token, expireHours, TimeUnit.HOURS);
    }

    public String getToken(String userId) {
        return redisTemplate.opsForValue().get(TOKEN_KEY + userId);
    }

    public void deleteToken(String userId) {
        redisTemplate.delete(TOKEN_KEY + userId);
    }
}

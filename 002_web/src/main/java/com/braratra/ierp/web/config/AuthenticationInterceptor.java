/*
 * Runs before each handler that WebConfig routes through it. A rejected request ends as a
 * BizException, which BizExceptionHandler turns into a JWT_ERROR failure response, so the
 * controller is never reached.
 */
package com.braratra.ierp.web.config;

import com.braratra.ierp.biz.RedisService;
import com.braratra.ierp.biz.util.JwtUtil;
import com.braratra.ierp.common.annotation.FreeAuthentication;
import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.common.exception.BizException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 登录验证：未标注@FreeAuthentication的接口须在请求头token中带有效且未退出的token
 */
@Component
public class AuthenticationInterceptor implements HandlerInterceptor {
    @Autowired
    private RedisService redisService;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        // Non-method handlers such as resource handlers carry no annotations to inspect, so they
        // are let through.
        if (!(handler instanceof HandlerMethod)
                || ((HandlerMethod) handler).hasMethodAnnotation(FreeAuthentication.class)) {
            return true;
        }
        String token = request.getHeader("token");
        // The user id comes from the token itself; the Redis lookup then confirms that this token
        // is still the one stored for that user.
        String userId = JwtUtil.getCurrentUser(token).getUserId();
        // A token that decodes but differs from the stored one is rejected, as happens after
        // logout or when nothing is stored for the user.
        if (!token.equals(redisService.getToken(userId))) {
            throw new BizException(ErrorCode.JWT_ERROR);
        }
        return true;
    }
}

/*
 * Turns a BizException thrown from a controller or interceptor into a Response carrying the
 * exception's error code.
 */
package com.braratra.ierp.web.config;

import com.braratra.ierp.common.exception.BizException;
import com.braratra.ierp.common.vo.Response;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 业务异常统一转为Response.fail
 */
@RestControllerAdvice
public class BizExceptionHandler {
    @ExceptionHandler(BizException.class)
    public Response handle(BizException e) {
        // No status is set here, so the HTTP status stays at its default and clients read the
        // failure from the code field in the body.
        return Response.fail(e.getErrorCode());
    }
}

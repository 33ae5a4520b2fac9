/*
 * Uniform reply envelope with a numeric code, a message and a payload. Success replies use code
 * 200, and failures take code and message from an ErrorCode.
 */
package com.braratra.ierp.common.vo;

import com.braratra.ierp.common.constant.ErrorCode;

import lombok.Data;

/**
 * 统一响应
 */
@Data
public class Response<T> {
    /**
     * No ErrorCode constant uses 200, so the code alone separates success from failure.
     */
    public static final int SUCCESS_CODE = 200;

    private int code;
    private String msg;
    private T data;

    /**
     * Success with a default message and no data.
     */
    public static <T> Response<T> success() {
        return success("操作成功", null);
    }

    public static <T> Response<T> success(String msg) {
        return success(msg, null);
    }

    public static <T> Response<T> success(String msg, T data) {
        Response<T> response = new Response<>();
        response.setCode(SUCCESS_CODE);
        response.setMsg(msg);
        response.setData(data);
        return response;
    }

    /**
     * Failure replies leave data null.
     */
    public static <T> Response<T> fail(ErrorCode errorCode) {
        Response<T> response = new Response<>();
        response.setCode(errorCode.getCode());
        response.setMsg(errorCode.getMessage());
        return response;
    }
}

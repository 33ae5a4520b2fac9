/*
 * Unchecked exception carrying an ErrorCode. Its message is the code's message, so getMessage and
 * getErrorCode always agree.
 */
package com.braratra.ierp.common.exception;

import com.braratra.ierp.common.constant.ErrorCode;

/**
 * 业务异常
 */
public class BizException extends RuntimeException {
    private final ErrorCode errorCode;

    public BizException(ErrorCode errorCode) {
        // A null errorCode fails here with NullPointerException before the field is set.
        super(errorCode.getMessage());
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}

/*
 * Errors as values. Five shared instances cover network, parse, validation, login and anti-spam
 * failures, and valueOf maps a number to one of them or wraps an unknown number together with the
 * server's message.
 */
package com.baidu.homework.common.net;

/**
 * Why a request failed. The known codes are single instances, so callers compare them with ==;
 * other server error numbers come with the server's message.
 */
public class ErrorCode {
    public static final ErrorCode NETWORK_ERROR = new ErrorCode(-1, "网络连接失败，请稍后重试");
    public static final ErrorCode PARSE_ERROR = new ErrorCode(-2, "数据解析失败");
    public static final ErrorCode VALIDATE_ERROR = new ErrorCode(1, "参数错误");
    public static final ErrorCode USER_NOT_LOGIN = new ErrorCode(2, "用户未登录");
    public static final ErrorCode ANTISPAM_ERROR = new ErrorCode(3, "请求校验失败");

    /**
     * valueOf scans this array in order.
     */
    private static final ErrorCode[] KNOWN = {NETWORK_ERROR, PARSE_ERROR, VALIDATE_ERROR, USER_NOT_LOGIN, ANTISPAM_ERROR};

    private final int code;
    private final String errorInfo;

    private ErrorCode(int code, String errorInfo) {
        this.code = code;
        this.errorInfo = errorInfo;
    }

    public static ErrorCode valueOf(int code, String errorInfo) {
        for (ErrorCode known : KNOWN) {
            if (known.code == code) {
                // A known code returns the shared instance and ignores the supplied message, so
                // valueOf(2, "x") gives USER_NOT_LOGIN with its own text.
                return known;
            }
        }
        return new ErrorCode(code, errorInfo);
    }

    public int getCode() {
        return code;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * Returns the same text as getErrorInfo.
     */
    public String getMessage() {
        return errorInfo;
    }

    @Override
    public String toString() {
        return code + ":" + errorInfo;
    }
}

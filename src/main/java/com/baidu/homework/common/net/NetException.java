/*
 * Checked exception that carries an ErrorCode along with either a message or a cause; toString
 * puts the code in front of the standard exception text.
 */
package com.baidu.homework.common.net;

/**
 * 网络异常
 */
public class NetException extends Exception {
    private ErrorCode errorCode;

    public NetException(ErrorCode ec, String errorMsg) {
        super(errorMsg);
        errorCode = ec;
    }

    public NetException(ErrorCode ec, Throwable t) {
        super(t);
        errorCode = ec;
    }

    @Override
    public String toString() {
        return String.format("错误码[%s],详细信息[%s]", errorCode.toString(), super.toString());
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}

/*
 * Empty abstract base that links this package's input types to the shared common InputBase without
 * adding any members.
 */
package com.beltetix.math.common.net.model.v1.common;

public abstract class InputBase extends com.baidu.homework.common.net.model.v1.common.InputBase {
}

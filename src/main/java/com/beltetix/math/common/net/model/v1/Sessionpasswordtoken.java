package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * Declares no fields; only serves as the password-token response type.
 */
public class Sessionpasswordtoken implements Serializable {
}

package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * Declares no fields; only serves as the password-set response type.
 */
public class Sessionpasswordset implements Serializable {
}

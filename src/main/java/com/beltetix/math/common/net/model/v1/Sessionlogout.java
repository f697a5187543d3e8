package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * Declares no fields; only serves as the logout response type.
 */
public class Sessionlogout implements Serializable {
}

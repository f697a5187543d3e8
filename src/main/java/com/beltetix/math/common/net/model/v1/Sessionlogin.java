package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * Declares the login response; zybuss starts empty until a response sets it.
 */
public class Sessionlogin implements Serializable {
    public String zybuss = "";
}

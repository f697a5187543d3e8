package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * Declares no fields; only serves as the avatar-update response type.
 */
public class UserAvatarUpdate implements Serializable {
}

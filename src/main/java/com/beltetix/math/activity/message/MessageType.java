/*
 * Maps each message type to the MessagePreference key holding its stored value.
 */
package com.beltetix.math.activity.message;

public enum MessageType {
    SELF_SUBSCRIBE(MessagePreference.SELF_SUBSCRIBE);

    public MessagePreference preference;

    MessageType(MessagePreference preference) {
        this.preference = preference;
    }
}

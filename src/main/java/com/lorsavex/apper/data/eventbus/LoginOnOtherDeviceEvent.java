/*
 * Event-bus class with no fields; its class alone tells subscribers which event fired.
 */
package com.lorsavex.apper.data.eventbus;

public class LoginOnOtherDeviceEvent {
}

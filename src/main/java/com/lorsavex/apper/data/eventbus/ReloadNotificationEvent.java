/*
 * Event-bus class with no fields; its type is the whole message to subscribers.
 */
package com.lorsavex.apper.data.eventbus;

public class ReloadNotificationEvent {
}

/*
 * Event-bus class with no fields, so subscribers react to its type alone.
 */
package com.lorsavex.apper.data.eventbus;

public class EditProfileEvent {
}

/*
 * Event-bus class with no fields; subscribers match on its type because it carries no data.
 */
package com.lorsavex.apper.data.eventbus;

public class MerchantSyncSuccess {
}

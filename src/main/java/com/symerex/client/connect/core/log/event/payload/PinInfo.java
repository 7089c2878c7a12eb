package com.symerex.client.connect.core.log.event.payload;

import app.logging.CachedJsonObject;

/**
 * Payload part that the logger keeps for Pin events; it holds nothing yet.
 */
public class PinInfo extends CachedJsonObject {
}

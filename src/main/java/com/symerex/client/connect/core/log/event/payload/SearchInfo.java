package com.symerex.client.connect.core.log.event.payload;

import app.logging.CachedJsonObject;

/**
 * Payload part that the logger keeps for Search events; it holds nothing yet.
 */
public class SearchInfo extends CachedJsonObject {
}

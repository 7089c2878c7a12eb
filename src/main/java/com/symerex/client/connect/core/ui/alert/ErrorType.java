package com.symerex.client.connect.core.ui.alert;

/**
 * Kind of an error shown to the user by an error alert; it picks the alert's texts and the
 * analytics error event.
 */
public enum ErrorType
{
	GENERIC_ERROR,
	DATA_ERROR,
	NETWORK_ERROR,
	SERVER_ERROR,
	MEDIA_ERROR,
	DEEPLINK_ERROR,
	AUTHENTICATION_ERROR,
	SUBSCRIPTION_REQUIRED_ERROR,
	RECORDING_NOT_FOUND_ERROR,
	CHANNELS_NOT_FOUND_ERROR,
	GEO_LOCATION_ERROR
}

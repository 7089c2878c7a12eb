/*
 * Lists the DRM or encryption kinds that the media engine tells apart.
 */
package com.symerex.client.mediaengine;

public enum DRMType { UNENCRYPTED, WIDEVINE, WIDEVINESIMPLE, MOBI, CLEAR, UNKNOWN };

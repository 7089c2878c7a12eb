package com.symerex.client.connect.core.util

/**
 * Marks the activity that the launcher starts and that shows the splash while the startup sequence
 * runs. The app lifecycle never sends this activity back to the splash.
 */
interface LaunchActivity

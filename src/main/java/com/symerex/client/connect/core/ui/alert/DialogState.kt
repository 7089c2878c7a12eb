package com.symerex.client.connect.core.ui.alert

import android.app.AlertDialog
import app.launch.LifecycleListener
import com.symerex.client.connect.core.util.NetworkManager

// The dialog state that every alert presenter shares: one dialog shows at a time.
var isDialogShowing = false
var currentDialog: AlertDialog? = null
var lifecycleListener: LifecycleListener? = null
var networkChangeListener: NetworkManager.NetworkListener? = null
var shouldNotifyUserOnDismiss = true
val dialogTheme: Int = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert

/*
 * Bottom sheet that shows info, delete, stop, extend and cancel actions for a single recording.
 * The caller must call init before the view is created, because onViewCreated reads the lateinit
 * contentData, handler and callback fields. onViewCreated binds the buttons, hides the actions
 * that RecordingPermissions forbids, and gives all five buttons one shared click listener. That
 * listener passes each tap to RecordingActionHandler and then closes the sheet. A show listener
 * expands the sheet fully when it appears.
 */
package com.symerex.client.connect.mobile.recordings

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordActionCallback
import app.recording.loader.RecordingActionHandler
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.recording.RecordingPermissions
import app.cache.dialogs.DialogManager
import com.windstream.tv.platform.R

class RecordingActionsDialog : BottomSheetDialogFragment() {
    private lateinit var infoButton: Button
    private lateinit var deleteButton: Button
    private lateinit var stopButton: Button
    private lateinit var extendButton: Button
    private lateinit var cancelButton: Button
    private lateinit var contentData: ContentData
    private lateinit var recordingActionHandler: RecordingActionHandler
    private lateinit var refreshAction: RecordActionCallback

    private fun setupButtons() {
        // Permissions are recomputed each time the view is created from the current contentData.
        // The info button has no check, so it is always visible.
        val permissions = RecordingPermissions(contentData, RecordingManager)
        extendButton.visibility = if (permissions.isExtendable) View.VISIBLE else View.GONE
        cancelButton.visibility = if (permissions.isCancelable) View.VISIBLE else View.GONE
        deleteButton.visibility = if (permissions.isDeletable) View.VISIBLE else View.GONE
        stopButton.visibility = if (permissions.isStoppableOngoingRecording) View.VISIBLE else View.GONE
    }

    private fun setupOnClickListener() {
        val onClickListener = View.OnClickListener {
            // Branches by comparing the clicked view with the bound button fields. A click from
            // any other view matches nothing, but it still reaches dismiss.
            when (it) {
                infoButton -> DialogManager.getInstance().showInfoOverlayPopup(context, contentData, view)
                // Delete, stop and cancel get the caller's refreshAction, so the caller can update
                // its list once the action finishes.
                deleteButton -> recordingActionHandler.deleteRecording(contentData, refreshAction)
                stopButton -> recordingActionHandler.handleStopRecording(contentData, refreshAction)
                cancelButton -> recordingActionHandler.handleCancelRecording(contentData, refreshAction)
                // The result of an extension is ignored.
                extendButton -> recordingActionHandler.handleExtendRecording(contentData, RecordActionCallback { _, _ -> })
            }
            // Runs after every branch, including info, so the sheet closes even as the info popup
            // opens.
            dismiss()
        }
        infoButton.setOnClickListener(onClickListener)
        deleteButton.setOnClickListener(onClickListener)
        stopButton.setOnClickListener(onClickListener)
        extendButton.setOnClickListener(onClickListener)
        cancelButton.setOnClickListener(onClickListener)
    }

    /**
     * Only stores the references. They are read later in onViewCreated and in the click handlers.
     */
    fun init(contentData: ContentData, actionHandler: RecordingActionHandler, refreshAction: RecordActionCallback) {
        this.contentData = contentData
        recordingActionHandler = actionHandler
        this.refreshAction = refreshAction
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.recording_actions_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        infoButton = view.findViewById(R.id.btn_info)
        deleteButton = view.findViewById(R.id.btn_delete)
        stopButton = view.findViewById(R.id.btn_stop)
        extendButton = view.findViewById(R.id.btn_extend)
        cancelButton = view.findViewById(R.id.btn_cancel)

        // Set here, before the dialog is shown, so the expand step runs on the first display.
        dialog?.setOnShowListener(ExpandSheetOnShowListener)
        setupButtons()
        setupOnClickListener()
    }

    // Fully expands the bottom sheet once the dialog is shown.
    private object ExpandSheetOnShowListener : DialogInterface.OnShowListener {
        override fun onShow(di: DialogInterface?) {
            // The cast relies on BottomSheetDialogFragment having created a BottomSheetDialog.
            val dialog = di as BottomSheetDialog
            // design_bottom_sheet is the Material library's sheet container. If it is absent, the
            // state change is skipped rather than failing.
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                // Expanding fully shows every visible button at once, without the user dragging
                // the sheet up from its peek height.
                BottomSheetBehavior.from<View>(bottomSheet).state =
                        BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}

/*
 * Shows one dictionary-provided description text, picked by the screen name argument, in an
 * inflated title-and-description layout. onViewCreated reads the argument through
 * getDescriptionText, which also stores it in screenNameKey, and getScreenName later switches on
 * that stored key, so the name lookup relies on the view having been created first.
 */
package com.symerex.client.connect.mobile.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.symerex.client.connect.core.AppManager
import app.ui.base.BaseFragment as MainFragment
import com.windstream.tv.platform.R

class GenericTitleDescriptionFragment : MainFragment() {
    /**
     * Assigned only inside getDescriptionText and only when arguments is non-null; a missing
     * argument value becomes an empty string, which matches no case.
     */
    private lateinit var screenNameKey: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_title_description, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val descriptionText: TextView = view.findViewById(R.id.description_text)
        descriptionText.text = getDescriptionText()
    }

    private fun getDescriptionText(): String? {
        val dictionary = AppManager.dependencyProvider.provideClientDictionary()
        var outputDescriptionText: String? = null
        arguments?.let { bundle ->
            screenNameKey = bundle.getString("screen_name_argument_key") ?: ""
            // Only "screen_accessibility_statement" yields text; any other key leaves the result
            // null, so the TextView shows nothing.
            when (screenNameKey) {
                "screen_accessibility_statement" -> {
                    outputDescriptionText = dictionary.getString(R.string.accessibility_statement_message)
                }
            }
        }
        return outputDescriptionText
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun refreshUI(action: String?) {}

    override fun getScreenName(): String? {
        var screenName: String? = null
        when (screenNameKey) {
            "screen_accessibility_statement" -> {
                screenName = "Settings/Legal/Accessibility Statement"
            }
        }
        return screenName
    }
}

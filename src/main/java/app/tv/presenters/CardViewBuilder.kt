/*
 * Collects card display options through chainable setters, each of which changes this instance and
 * returns it; build() then hands the builder to ContentCardAdapter. The defaults are badges on,
 * upcoming badge on, compact info off, no record button presenter and the MainImageCardView style.
 */
package app.tv.presenters

import androidx.annotation.StyleRes
import app.tv.R
import app.recording.options.RecordingPresenterFactory

open class CardViewBuilder(val imageSizeMode: Int) {

    var badgesEnabled = true

    var upcomingBadgeDisabled = false

    var recordButtonPresenter: RecordingPresenterFactory? = null

    @StyleRes
    var cardViewStyle: Int = R.style.MainImageCardView

    fun cardViewStyle(@StyleRes cardViewStyle: Int): CardViewBuilder {
        this.cardViewStyle = cardViewStyle
        return this
    }

    fun disableUpcomingBadge(): CardViewBuilder {
        upcomingBadgeDisabled = true
        return this
    }

    fun disabledBadges(): CardViewBuilder {
        badgesEnabled = false
        return this
    }

    fun enableCompactInfoView(): CardViewBuilder {
        compactInfoViewEnabled = true
        return this
    }

    var compactInfoViewEnabled = false

    fun recordButtonPresenter(tvRecordButtonPresenter: RecordingPresenterFactory): CardViewBuilder {
        this.recordButtonPresenter = tvRecordButtonPresenter
        return this
    }

    /**
     * The adapter receives this same mutable instance, not a copy of its settings.
     */
    fun build(): ContentCardAdapter {
        return ContentCardAdapter(this)
    }

}

/*
 * Pages a ViewPager through a list of ContentData and builds each page on demand with the given
 * full-bleed presenter. instantiateItem creates and binds a view holder, adds its view to the
 * pager and returns that view as the page key. isViewFromObject matches pages by equality, and
 * destroyItem removes them.
 */
package app.tv.presenters

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import androidx.viewpager.widget.PagerAdapter
import com.symerex.client.util.isValid
import com.symerex.client.connect.core.datasources.ContentData

/**
 * PagerAdapter filled with pages for each item of the list.
 */
class ContentPagerAdapter<T : Presenter.ViewHolder>(
    private val presenter: TVFullBleedItemPresenter,
    private val items: List<ContentData>
) : PagerAdapter() {

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        return when {
            // The count is zero when isValid rejects the list.
            items.isValid() -> items.size
            else -> 0
        }
    }

    override fun instantiateItem(parent: ViewGroup, position: Int): Any {
        val viewHolder = presenter.onCreateViewHolder(parent)
        val rootView = viewHolder.view
        presenter.onBindViewHolder(viewHolder, items[position])
        parent.addView(rootView, 0)
        return rootView
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}

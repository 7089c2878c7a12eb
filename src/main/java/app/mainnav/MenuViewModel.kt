package app.mainnav

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.menu.MenuItem
import com.symerex.client.connect.core.menu.mobileDefaultMenuItems
import com.symerex.client.connect.core.menu.tvDefaultMenuItems

/**
 * The items of the main menu (the tabs on mobile, the navigation menu on TV), in menu order.
 */
class MenuViewModel : ViewModel() {

    private val menuItems = MutableLiveData<List<MenuItem>>(
            if (AppManager.isTVDevice()) tvDefaultMenuItems else mobileDefaultMenuItems)

    fun getMenuItems(): LiveData<List<MenuItem>> = menuItems
}

package app.modules.ui;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.symerex.client.connect.core.datasources.ContentData;

import app.tilelist.model.FullTileList;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the modules of a page current: once its sections are loaded, each section that shows a
 * program on air is due for a reload when the first of those programs ends, and its id is then
 * posted to getUpdateModule().
 */
public class ModuleViewModel extends ViewModel {

    public final MutableLiveData<String> updateModule = new MutableLiveData<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<Runnable> scheduledUpdates = new ArrayList<>();
    public List<FullTileList> modules = Collections.emptyList();

    /** The id of the section to reload, posted on the main thread. */
    public LiveData<String> getUpdateModule() {
        return updateModule;
    }

    /** The page's loaded sections; the list is kept, not copied, so later changes to it are seen. */
    public void updateModules(List<FullTileList> modules) {
        this.modules = modules != null ? modules : Collections.<FullTileList>emptyList();
    }

    /**
     * Called after a load: the reloads are planned again from what the sections show now.
     */
    public void onSectionLoaded() {
        cancelScheduledUpdates();
        long now = TimeUtils.getCurrentTimeSeconds();
        for (FullTileList module : modules) {
            long firstEnd = firstLiveProgramEnd(module, now);
            if (firstEnd > 0) {
                final String sectionId = module.getSectionId();
                Runnable update = () -> updateModule.setValue(sectionId);
                scheduledUpdates.add(update);
                handler.postDelayed(update, (firstEnd - now) * 1000L);
            }
        }
    }

    /** The earliest end time (seconds) of a program on air in the module, or 0 when none is. */
    private static long firstLiveProgramEnd(FullTileList module, long now) {
        long firstEnd = 0;
        List<ContentData> data = module.getData();
        if (data == null) {
            return 0;
        }
        for (ContentData item : data) {
            long end = item.getProgramEndTime();
            if (item.isLiveProgram() && end > now && (firstEnd == 0 || end < firstEnd)) {
                firstEnd = end;
            }
        }
        return firstEnd;
    }

    private void cancelScheduledUpdates() {
        for (Runnable update : scheduledUpdates) {
            handler.removeCallbacks(update);
        }
        scheduledUpdates.clear();
    }

    @Override
    protected void onCleared() {
        cancelScheduledUpdates();
    }
}

/*
 * Turns RecyclerView scroll-state callbacks into one debounced, de-duplicated onScrollState call
 * on the main thread. Each raw state goes into a PublishSubject. The subscription made in the
 * constructor keeps only the last state after 150 ms with no new state, and skips it if it equals
 * lastScrollState.
 */
package app.ui.keyevent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

public abstract class ScrollStateListener extends RecyclerView.OnScrollListener {

    public PublishSubject<Integer> scrollSubject = PublishSubject.create();
    /**
     * -1 is outside RecyclerView's scroll-state values (0 idle, 1 dragging, 2 settling), so the
     * first debounced state always gets through.
     */
    public int lastScrollState = -1;

    public ScrollStateListener() {
        scrollSubject
                .debounce(150, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newScrollState -> {
                    // Example: states 1, 2, 0 arrive within 150 ms, so only 0 comes out of
                    // debounce. It reaches onScrollState only if lastScrollState is not already 0.
                    if (newScrollState != lastScrollState) {
                        onScrollState(newScrollState);
                        lastScrollState = newScrollState;
                    }
                });
    }

    public abstract void onScrollState(int newScrollState);

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newScrollState) {
        scrollSubject.onNext(newScrollState);
    }

    /**
     * Declared final so subclasses cannot override it. They respond only through onScrollState.
     */
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}

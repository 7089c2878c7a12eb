/*
 * Supplies the menu list with one fresh view per MenuItem2. Items with text get an inflated cell
 * with label, icon and submenu indent, while items with empty text become a bare full-width
 * ImageView of their icon. Cells for items not marked implemented swallow touches and, on release,
 * fade out a 'coming soon' overlay whose ComingSoonAnimationListener fades the label back in and
 * hides the overlay at the end. The implemented item labelled "Media" gets a click handler that
 * leaves the app. The context must be an Activity, since it is cast for UI-thread posting and
 * navigation.
 */
package app.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.windstream.tv.platform.R;

import app.content.catalog.AppUtils;
import app.navigation.deeplink.Navigator2;

import java.util.List;

/**
 * Menu Adapter.
 */

public class MenuAdapter extends BaseAdapter {

    /**
     * Used for inflation and resources, and cast to Activity both for runOnUiThread and for
     * external navigation.
     */
    Context context;
    private LayoutInflater inflater;
    private List<MenuItem2> items;

    public MenuAdapter(Context context, List<MenuItem2> items) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.items = items;
    }

    @Override public int getCount() {
        return items.size();
    }

    /**
     * Returns the label String when the text is non-empty, otherwise the boxed icon resource id,
     * so callers may get either type.
     */
    @Override public Object getItem(int position) {
        MenuItem2 menuItem = items.get(position);
        String text = menuItem.getText();
        if(!text.isEmpty())
            return menuItem.getText();
        return menuItem.getIconResId();
    }

    /**
     * The id is just the position, so ids are not stable if the list changes.
     */
    @Override public long getItemId(int position) {
        return position;
    }

    /**
     * The convertView passed in is never reused: every call inflates or builds a new view, so each
     * scroll into view allocates a cell.
     */
    public View getView(int position, View cell, ViewGroup parent) {
        MenuItem2 menuItem = items.get(position);
        Resources resources = context.getResources();

        // Text must be non-null; an empty label selects the icon-only path below.
        if (!menuItem.getText().isEmpty())
            cell = inflater.inflate(R.layout.menu_list_cell, null);
        else {
            ImageView iconImage = new ImageView(context);
            cell = iconImage;
            Drawable image = resources.getDrawable(menuItem.getIconResId());
            iconImage.setImageDrawable(image);
            // AbsListView.LayoutParams is used because the view goes straight into a list without
            // an inflated parent layout.
            iconImage.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }

        if (cell != null) {
            if (!menuItem.getText().isEmpty()) {
                // text
                TextView cellText = cell.findViewById(R.id.cell_edit_screen);
                cellText.setText(menuItem.getText());
                cellText.setContentDescription(menuItem.getText());
                // icon
                ImageView cellIcon = cell.findViewById(R.id.cell_icon_screen);
                // -1 is the no-icon marker from MenuConfigItem's two-argument constructor; instead
                // of an image, the icon slot is sized to a blank width so labels stay aligned,
                // using a separate width for submenu rows.
                if (menuItem.getIconResId() != -1) {
                    Drawable image = resources.getDrawable(menuItem.getIconResId());
                    cellIcon.setImageDrawable(image);
                } else {
                    int emptyIconDimensionId = menuItem.isSubmenu() ? R.dimen.submenu_empty_icon_width : R.dimen.menu_empty_icon_width;
                    cellIcon.getLayoutParams().width = resources.getDimensionPixelSize(emptyIconDimensionId);
                }
                // Set the bottom TextView mode
                if (parent.getId() == R.id.bottom_menu_list) {
                    // Cells placed in the bottom menu list get their own text style.
                    cellText.setTextAppearance(context, R.style.Menu_BottomCellTextScreen);
                }

                RelativeLayout layout = cell.findViewById(R.id.menu_parent);
                View activeIcon = cell.findViewById(R.id.cell_icon_active);

                // Submenu rows are indented by the row padding and show the active marker; other
                // rows get zero padding and a hidden marker.
                if(menuItem.isSubmenu())
                {
                    int leftPadding = resources.getDimensionPixelOffset(R.dimen.menu_row_item_left_padding);
                    layout.setPadding(leftPadding, 0, 0, 0);
                    activeIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    layout.setPadding(0, 0, 0, 0);
                    activeIcon.setVisibility(View.GONE);
                }


                // The touch listener returns true for every event, so the cell consumes all
                // touches and never produces a click; only ACTION_UP shows the overlay.
                if (!menuItem.isImplemented()) {
                    // special case: we don't implement this menu item, but want to show 'coming soon'
                    // overlay...
                    cell.setOnTouchListener(new View.OnTouchListener() {
                        @Override public boolean onTouch(final View v, MotionEvent event) {
                            int action = event.getActionMasked();
                            switch(action) {
                            case MotionEvent.ACTION_UP:
                                showComingSoon(v);
                                break;
                            }
                            return true;
                        }
                    });
                } else {
                    final String mediaString = "Media";
                    // Matches the raw label text, not the page type, so the handler depends on the
                    // exact displayed string.
                    if (menuItem.getText().equals(mediaString)) {
                        cell.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                // Launch the media app if installed, otherwise open its web page
                                String packageName = "com.symerex.connect.mymedia";
                                // If the package is installed its launch intent is started;
                                // otherwise its web page is opened through Navigator2.
                                if(AppUtils.isPackageInstalled(packageName, context)) {
                                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                                    Navigator2.goToExternal((Activity) context, intent, 0);
                                }else {
                                    Navigator2.goToExternal((Activity) context, "http://media-staging.example:1059/android/media-android/");
                                }
                            }
                        });
                    }
                }
            }
        }
        return cell;
    }

    /**
     * The work is posted with runOnUiThread because it touches views and starts animations.
     */
    private void showComingSoon(final View cell) {
        Runnable updateUITask = new Runnable() {
            @Override public void run() {
                final TextView comingSoonView = cell.findViewById(R.id.cell_txt_comingsoon);
                final TextView pageItemLabel = cell.findViewById(R.id.cell_edit_screen);

                // fadeOut fades the overlay out and fadeIn fades the label
                // in. Both last 2000 ms and keep their final alpha.
                final AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
                final AlphaAnimation fadeIn = new AlphaAnimation(0, 1);

                fadeOut.setDuration(2000);
                fadeIn.setDuration(2000);

                fadeOut.setFillAfter(true);
                fadeIn.setFillAfter(true);

                // The overlay is made visible before fading from alpha 1 to 0; the listener sets
                // it GONE at the end, so each later tap shows it again from full opacity.
                comingSoonView.setVisibility(View.VISIBLE);
                comingSoonView.startAnimation(fadeOut);
                // The listener is set inside the same UI-thread task, so it is in place before the
                // view draws the first animation frame and its start callback fades the label in.
                fadeOut.setAnimationListener(new ComingSoonAnimationListener(MenuAdapter.this, comingSoonView, pageItemLabel, fadeIn));
            }
        };
        ((Activity) context).runOnUiThread(updateUITask);
    }
}

/*
 * Shows an offer's screenshots full screen in a ViewPager. onCreate reads a start position from
 * the intent's data path and the Screenshot list from its extras, measures the display, and binds
 * an adapter. The adapter inflates one ImageView per page and loads each image at screen size. The
 * pager's transition name is "service_screenshot" plus the index on entry and is reset to the
 * current page on back, so it follows the page the user swiped to.
 */
package com.symerex.client.connect.mobile.shop;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.windstream.tv.platform.R;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.cache.dialogs.ViewUtils;
import app.content.catalog.ImageLoader;
import app.util.StringUtils;
import app.support.outline.shared.MessageBuilder;

import java.util.List;

/**
 * Activity to display high-resolution screenshots for an offer.
 */
public class ScreenshotsActivity extends AppCompatActivity {

    /**
     * The following fields are filled in onCreate from the intent and the display; the adapter
     * reads them later.
     */
    public ViewPager pager;
    public int currentPosition;
    public List<ServiceDetailsModel.Screenshot> screenshots;
    public int screenWidth;
    public int screenHeight;


    /**
     * Read intent and set view from {@code R.layout.details_screenshots_activity}.
     * Multiple screenshots will be initially populated from the view-pager based on the intent.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede createAdapter, since getCount and instantiateItem read screenshots and
        // currentPosition.
        readIntent(getIntent());
        
        setContentView(R.layout.details_screenshots_activity); 

        // Must run before pages are created, because instantiateItem sizes images with these
        // values.
        measureScreen();

        pager = (ViewPager) findViewById(R.id.screenshots_viewpager);
        pager.setAdapter(createAdapter());

        pager.setCurrentItem(currentPosition);

        // E.g. a start position of 2 gives the name "service_screenshot2".
        ViewUtils.setTransitionName(pager, MessageBuilder.begin("service_screenshot").append(currentPosition).toString());
        
        ViewUtils.initSharedTransitions(ScreenshotsActivity.this);
    }



    @Override
    public void onBackPressed() {
        // Uses the page now shown rather than the start position, e.g. after swiping to 4 the name
        // becomes "service_screenshot4".
        ViewUtils.setTransitionName(pager, MessageBuilder.begin("service_screenshot").append(pager.getCurrentItem()).toString());
        
        super.onBackPressed();
    }


    /**
     * Get screen width and height in pixels in order
     * to do optimal image loading of screenshots.
     */
    private void measureScreen() {
        // Display.getSize reports the size in pixels, which becomes the image load size.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

    }
    
    
    private PagerAdapter createAdapter() {
        // Pages are keyed by their own views, which is why isViewFromObject compares identity and
        // destroyItem removes the object as a View.
        return new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return screenshots.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The inflated layout is cast to ImageView, so its root must be an ImageView.
                ImageView view = (ImageView) MessageBuilder.inflate(container,
                        R.layout.activity_details_offer_full_screenshot, container, false);
                container.addView(view);
                
                ServiceDetailsModel.Screenshot screenshot = screenshots.get(position);
                // Loads each screenshot by image id and format at full screen width and height.
                new ImageLoader.Builder(view).source(screenshot.getImageId(), screenshot.getImageFormat())
                    .size(screenWidth, screenHeight)
                    .load();
                
                return view;
            }
        };
    }


    private void readIntent(Intent intent) {
        // Without both an intent and a data URI, currentPosition stays 0 and screenshots is never
        // set.
        if (intent != null && intent.getData() != null) {
            final Uri deepLink = intent.getData();

            List<String> segments = StringUtils.parsePathSegments(deepLink.getPathSegments());

            if (StringUtils.isValid(segments)) {
                String position = (String) MessageBuilder.elementAt(segments, -1);
                // The position segment is parsed with 0 given as the fallback.
                currentPosition = StringUtils.parseInt(position, 0);
            }
            
            // The extras key is the nested class's simple name, "Screenshot", so the sender must
            // store the list under that key.
            String screenshotsKey = ServiceDetailsModel.Screenshot.class.getSimpleName();
            screenshots = intent.getExtras().getParcelableArrayList(screenshotsKey);
        }
    }
}

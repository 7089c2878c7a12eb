/*
 * Hosts a video SurfaceView with a SubtitleView above it, sizes itself to the video's aspect ratio
 * under the current ViewMode, and reports surface creation, size changes and destruction to one
 * registered MediaPlayerApi observer. A one-permit semaphore lets only one observer hold the view
 * at a time, from addObserver until removeObserver. A lock and condition guard surfaceState so a
 * player thread can block in waitForSurface until the surface exists or the view is detached.
 * Overlay and layout changes are posted to the main looper.
 */
package com.symerex.client.mediaengine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.SubtitleView;

import common.text.builder.support.MessageBuilder;
import app.media.engine.LogConfig;
import app.media.engine.ResourceIds;
import app.media.engine.MediaPlayerApi;
import app.device2.DeviceUtils;

import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class VideoView extends RelativeLayout implements SurfaceHolder.Callback
{
	public static final String TAG = VideoView.class.getName();
	public static String INFOSCREEN_PROP = "debug.SHOWINFO";

	public static final boolean DEBUG = false;

	/**
	 * Aspect mismatches up to 1% are tolerated in onMeasure rather than resizing the view.
	 */
	public static final float MAX_ASPECT_RATIO_DEFORMATION_FRACTION = 0.01f;

	public enum SurfaceState { Dead, Created, Detached; } ;

	public SurfaceView surfaceView = null;
	public SubtitleView subtitleView = null;
	public View overlayView = null;
	public MediaPlayerApi observer = null;
	/**
	 * One permit, so a second addObserver blocks until the current observer calls removeObserver.
	 */
	public Semaphore semaphore = new Semaphore(1);
	public Lock lock = new ReentrantLock();
	/**
	 * Signalled when surfaceState leaves Dead, waking waitForSurface.
	 */
	public Condition condition = lock.newCondition();
	public SurfaceState surfaceState = SurfaceState.Dead;

	public ViewMode viewMode = ViewMode.ASPECT_FIT;
	public int videoWidth = 0;
	public int videoHeight = 0;
	public float aspectRatio = 0;

	public VideoView(Context context)
	{
		super(context);

		this.initVideoView(context);
	}

	public VideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.initVideoView(context);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		this.initVideoView(context);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr);
		this.initVideoView(context);
	}

	public void addObserver(MediaPlayerApi observer) {
		log(MessageBuilder.newBuilder("addObserver(").append(observer.toString()).append(") entered").toString());

		DeviceUtils.sysAssert(true);

		try {
			// Held until removeObserver releases it, so registration is exclusive across threads.
			this.semaphore.acquire();
			// Shares the monitor with the synchronized notify methods, so a callback never sees a
			// half-swapped observer.
			synchronized (this) {
				this.observer = observer;
			}
		} catch (InterruptedException e) {
			// Retry
			this.addObserver(observer);
		}

		log(MessageBuilder.newBuilder("addObserver(").append(observer.toString()).append(") left").toString());
	}

	public void clearVideoView()
	{
		try {
			// Runs only with an observer attached; the work is posted because views may only be
			// touched on the main thread.
			if (this.surfaceView != null && this.observer != null) {
				final VideoView view = this;
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						surfaceViewOf(view).setVisibility(SurfaceView.INVISIBLE);

						setOverlayView(view, new View(surfaceViewOf(VideoView.this).getContext()));
						overlayViewOf(view).setLeft(surfaceViewOf(view).getTop());
						overlayViewOf(view).setRight(surfaceViewOf(view).getTop());
						overlayViewOf(view).setTop(surfaceViewOf(view).getTop());
						overlayViewOf(view).setBottom(surfaceViewOf(view).getTop());
						overlayViewOf(view).setBackgroundColor(Color.BLACK);
						// The black overlay reuses the surface's layout params so it covers the
						// same area while the surface is invisible; showVideoView removes it.
						view.addView(overlayViewOf(VideoView.this), surfaceViewOf(VideoView.this).getLayoutParams());
						overlayViewOf(view).setVisibility(VISIBLE);
					}
				});
			}
		} catch (Exception e) {}
	}

	public SubtitleView getSubtitleView() {
		return this.subtitleView;
	}

	public SurfaceView getSurfaceView()
	{
		return this.surfaceView;
	}

	@Override
	public void onDetachedFromWindow() {

		super.onDetachedFromWindow();

		lock.lock();
		this.surfaceState = SurfaceState.Detached;
		// Detached also ends waitForSurface, so a waiting thread does not block forever after the
		// view leaves the window.
		condition.signal();
		lock.unlock();
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom){
		log("onLayout("+changed+", "+left+", "+top+", "+right+", "+bottom+"): ");

		final int width = right - left;
		final int height = bottom - top;

		if(getVisibility() != GONE) {
			final int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				// Each child is centred: with width 1000 and a child 888 wide, childLeft is 56 and
				// childRight 944.
				int childLeft = (width - childWidth) / 2;
				int childTop = (height - childHeight) / 2;
				int childRight = width - childLeft;
				int childBottom = height - childTop;

				if (child instanceof TextView) {
					// TextView children are placed flush against the right value passed in,
					// keeping their centred vertical span.
					child.layout(right - childWidth, childTop, right, childBottom);
				} else {
					child.layout(childLeft, childTop, childRight, childBottom);
				}
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		log("onMeasure("+widthMeasureSpec+","+heightMeasureSpec+"): ");

		if(getVisibility() != GONE) {
			measureChildren(widthMeasureSpec, heightMeasureSpec);

			int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
			int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

			// Until setVideoResolution supplies a ratio, the default spec sizes are used
			// unchanged.
			if (aspectRatio != 0) {
				if (viewMode == ViewMode.NORMAL) {
					w = videoWidth;
					h = videoHeight;
				} else {
					float viewMult = w / (float) h;
					// Example: a 1000x500 view has viewMult 2.0; a 16:9 video (1.778) gives diff
					// -0.111.
					float diff = aspectRatio / viewMult - 1;

					/** Fill Up */
					if (viewMode == ViewMode.FILL) {
						// do nothing
					} else if (viewMode == ViewMode.ASPECT_FIT) {
						// With diff -0.111 the width shrinks to 500*1.778 = 888, so the whole
						// frame fits with bars.
						if (Math.abs(diff) > MAX_ASPECT_RATIO_DEFORMATION_FRACTION) {
							if (diff > 0)
								h = (int) (w / aspectRatio);
							else
								w = (int) (h * aspectRatio);
						}
					}
					/** Fill to crop */
					else if (viewMode == ViewMode.ASPECT_FILL) {
						// Same 1000x500 view and 16:9 video gives fillDiff 0.125, so h becomes
						// 1000/1.778 = 562 and the frame overflows vertically to crop.
						float fillDiff = viewMult / aspectRatio - 1;
						if (Math.abs(fillDiff) > MAX_ASPECT_RATIO_DEFORMATION_FRACTION) {
							if (fillDiff > 0)
								h = (int) (w / aspectRatio);

							else
								w = (int) (h * aspectRatio);
						}
					}
				}
				// Re-measures with the adjusted size as exact specs before the final dimensions
				// are set.
				super.onMeasure(
						View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			}
			setMeasuredDimension(w, h);
			// Every measure pass reports the new size, but the observer hears it only once the
			// surface is valid.
			notifySurfaceChanged(w, h);
		}
		else {
			// A gone view reports zero size so the observer stops rendering to it.
			measureChildren(0,0);
			setMeasuredDimension(0, 0);
			notifySurfaceChanged(0, 0);
		}

	}

	public void relayoutView() {
		final VideoView view = this;
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams params = view.getLayoutParams();
				// Reassigning the same params forces a fresh layout pass, rerunning onMeasure with
				// the new mode.
				view.setLayoutParams(params);
			}
		});
	}

	public void removeObserver(MediaPlayerApi observer) {
		log(MessageBuilder.newBuilder("removeObserver(").append(observer.toString()).append(") entered").toString());
		DeviceUtils.sysAssert(observer == this.observer && this.observer != null);

		synchronized (this) {
			this.observer = null;
			// Releasing inside the monitor lets the next addObserver proceed only after the old
			// observer is cleared.
			this.semaphore.release();
		}

		log(MessageBuilder.newBuilder("removeObserver(").append(observer.toString()).append(") left").toString());
	}

	public void setVideoResolution(int width, int height)
	{
		log("setVideoResolution "+width+":"+height);
		this.videoWidth = width;
		this.videoHeight = height;
		// Example: 1920x1080 gives 1.778; a layout is requested only when the ratio changes, not
		// merely the resolution.
		final float aspectRatio = (float) width / (float) height;

		if (this.aspectRatio != aspectRatio) {
			this.aspectRatio = aspectRatio;
			this.requestLayout();
		}
	}

	public void setViewMode(ViewMode viewMode) {
		if (this.viewMode != viewMode) {
			this.viewMode = viewMode;
			relayoutView();
		}
	}

	@Override
	public void setVisibility(int visibility) {

		switch(visibility){
			case View.VISIBLE:
				break;
			case View.GONE:
				// Hidden or gone tells the observer the drawable area is zero before the
				// visibility change takes effect.
				notifySurfaceChanged(0, 0);
				break;
			case View.INVISIBLE:
				notifySurfaceChanged(0, 0);
				break;
		}
		super.setVisibility(visibility);
		// Children follow the container so the surface and subtitles hide and show with it.
		for(int i=0; i<getChildCount(); i++)
			getChildAt(i).setVisibility(visibility);
	}

	public void showVideoView() {
		try {
			if (surfaceView != null) {
				final VideoView view = this;
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Undoes clearVideoView: drops the black overlay and shows the surface
						// again.
						view.removeView(overlayViewOf(view));
						setOverlayView(view, null);
						surfaceViewOf(view).setVisibility(SurfaceView.VISIBLE);
					}
				});
			}
		} catch (Exception e) {}
	}

	@Override
	public synchronized void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		log("surfaceChanged(...)" + format + ":" + width + ":" + height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		log("surfaceCreated(...)");
		lock.lock();
		this.surfaceState=SurfaceState.Created;
		// Wakes a thread in waitForSurface.
		condition.signal();
		lock.unlock();

		// view is aware of proper size
		notifySurfaceCreated(this.surfaceView.getWidth(), this.surfaceView.getHeight());
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		log("surfaceDestroyed(...)");
		lock.lock();
		// No signal is needed because waiters only wait while the state is Dead.
		this.surfaceState = SurfaceState.Dead;
		lock.unlock();

		notifySurfaceDestroyed();
	}

	public void waitForSurface(){
		log("waitForSurface() called");
		this.lock.lock();
		try{
			// Loops to recheck after each wakeup, since the state may be Dead again by then.
			while(isSurfaceDead()){
				log("waitForSurface(): waiting for surface creation");
				condition.await();
			}
		}
		catch (InterruptedException e) {
			// await reacquires the lock before throwing, so the recursive call nests on the
			// reentrant lock; its finally releases one hold and this one releases the other.
			this.waitForSurface();
		}
		finally {
			// Guards the unlock, because a recursive call may already have balanced the holds.
			if(((ReentrantLock) this.lock).isHeldByCurrentThread()){
				this.lock.unlock();
			}
		}
	}

	private boolean isSurfaceDead(){
		log(MessageBuilder.newBuilder("isSurfaceDead(): ").append(this.surfaceState).toString());
		return SurfaceState.Dead == surfaceState;
	}

	public static View overlayViewOf(VideoView view) {
		return view.overlayView;
	}

	public static SurfaceView surfaceViewOf(VideoView view) {
		return view.surfaceView;
	}

	public static View setOverlayView(VideoView view, View overlayView) {
		view.overlayView = overlayView;
		return overlayView;
	}

	private void initVideoView(Context context)
	{
		log("_addVideoView(...)");

		this.surfaceView = new SurfaceView(context);
		// Registers this view so surfaceCreated, surfaceChanged and surfaceDestroyed receive the
		// holder's lifecycle events.
		this.surfaceView.getHolder().addCallback(this);
		this.surfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
		this.addView(this.surfaceView);

		this.subtitleView = new SubtitleView(context);
		LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.subtitleView.setLayoutParams(layoutParams2);
		// Subtitles start hidden, stacked above the surface at full size.
		this.subtitleView.setVisibility(INVISIBLE);
		this.subtitleView.setId(ResourceIds.Ids.media_subtitle_view);
		this.addView(this.subtitleView);
	}

	private synchronized void notifySurfaceCreated(int width, int height) {
		if (this.observer != null) {
			this.observer.videoSurfaceCreated(this, width, height);
		}
	}

	private synchronized void notifySurfaceChanged(int width, int height) {
		// Skips notification while the surface is absent or not yet valid, or no observer is
		// attached.
		if (this.surfaceView.getHolder().getSurface() != null &&
				this.surfaceView.getHolder().getSurface().isValid() &&
				this.observer != null) {
			this.observer.videoSurfaceChanged(this, width, height);
		}
	}

	private synchronized void notifySurfaceDestroyed() {
		if (this.observer != null) {
			this.observer.videoSurfaceDestroyed(this);
		}
	}

	public static void log(String format) {
		// Emits debug output only at log level 1 or lower, with the class name prefixed to each
		// message.
		if (LogConfig.MelogLevel() <= 1) {
			Log.d(TAG, TAG+format);
		}
	}
}

/*
 * Shows one channel's detail page. loadContent fetches the channel on an IO thread and fills the
 * views, then loadCurrentProgram fetches the program airing now. After each program is shown,
 * scheduleProgramRefresh waits for the next one and renders it in turn, keeping the page current.
 * The channel, program and subscription fields are shared by these steps. onPause cancels the
 * pending wait and onResume starts it again, while pull-to-refresh on mobile reloads the current
 * program.
 */
package com.symerex.client.connect.mobile.details;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.RestUtil;
import com.windstream.tv.platform.R;

import androidx.annotation.MainThread;

import app.content.catalog.HostDataHolder;
import app.content.catalog.ImageLoader;
import app.datasource.ContentDataMapper;
import app.epg.ChannelItem;
import app.epg.EpgPrograms;
import app.epg.ProgramItem;
import core.errors.DiagnosticCodeBuilder;
import app.logging.AppLogger;
import app.navigation.deeplink.DeepLinks;
import app.navigation.deeplink.Navigator2;
import app.alert.ErrorAlert;
import app.ui.details.DetailsPlaybackActivity;
import app.cache.dialogs.ViewUtils;
import app.util.StringUtils;
import app.util.TimeUtils;

import java.util.Date;
import java.util.List;

import rx.Single;
import rx.Subscription;

import rx.schedulers.Schedulers;

public class ChannelDetailsActivity extends DetailsPlaybackActivity implements SwipeRefreshLayout.OnRefreshListener
{
	public static final String TAG = ChannelDetailsActivity.class.getSimpleName();

	/**
	 * Null until the channel lookup in loadContent succeeds; getOfferSkuIds and getScreenName
	 * return null until then.
	 */
	public ChannelItem channel;
	public SwipeRefreshLayout refreshLayout;
	/**
	 * Replaced by loadCurrentProgram and by each next-program result from scheduleProgramRefresh.
	 */
	public ProgramItem program;
	/**
	 * Holds the pending next-program wait so onPause and each reschedule can cancel it.
	 */
	public Subscription subscription;

	@Override
	public ChannelItem getContentItem()
	{
		return channel;
	}

	@Override
	public List<String> getOfferSkuIds()
	{
		return channel == null ? null : channel.getSKUIds();
	}

	@Override
	public void loadContent()
	{
		// fromCallable defers getChannel(contentId) until subscription, so the lookup runs on
		// Schedulers.io().
		Single.fromCallable( () -> AppManager.getModels().getEpgDataLoader().getChannel( contentId ) )
			  .subscribeOn( Schedulers.io() )
			  .observeOn( rx.android.schedulers.AndroidSchedulers.mainThread() )
			  .subscribe( new rx.functions.Action1<ChannelItem>()
			  {
				  @Override
				  public void call( ChannelItem channel )
				  {
					  // A missing channel is treated as a data error: the spinner is hidden and
					  // nothing else loads.
					  if( channel == null )
					  {
						  setSpinnerVisible( false );
						  new ErrorAlert.Builder( ErrorType.DATA_ERROR ).show();
						  return;
					  }
					  // The field must be set before populateChannelViews, which reads it, and
					  // before loadCurrentProgram, whose callback uses it for the live thumbnail.
					  ChannelDetailsActivity.this.channel = channel;
					  populateChannelViews();
					  logScreenView();
					  loadCurrentProgram();
					  playableContent = ContentDataMapper.fromChannel( ChannelDetailsActivity.this.channel );
				  }
			  }, new rx.functions.Action1<Throwable>()
			  {
				  @Override
				  public void call( Throwable error )
				  {
					  setSpinnerVisible( false );

					  // A failed deep link clears the flag and shows an alert that goes home when
					  // dismissed; other failures show an alert built from the error.
					  if( deepLinkEnabled )
					  {
						  setDeepLinkEnabled( false );
						  new ErrorAlert.Builder( ErrorType.DEEPLINK_ERROR ).onErrorDismissed(goHomeOnDismiss()).show();
					  }
					  else
					  {
						  new ErrorAlert.Builder( error ).show();
					  }
				  }
			  } );

		// Results are delivered through the main-thread scheduler, so the callbacks above run
		// after this line and can hide the spinner shown here.
		setSpinnerVisible( true );
	}

	@Override
	public void bindViews()
	{
		super.bindViews();
		primaryImage = (ImageView) findViewById( R.id.primary_detail_image );
		playbackContainer = (FrameLayout) findViewById( R.id.playback_fragment_container );

		// On tablets, tapping the outer layout closes the page, and the program thumbnail, when
		// the layout has one, starts playback.
		if( AppManager.isTablet() )
		{
			findViewById( R.id.main_layout ).setOnClickListener( view -> finish() );

			RelativeLayout thumbFrame = (RelativeLayout) findViewById( R.id.program_thumb_frame );

			if( thumbFrame != null )
			{
				thumbFrame.setOnClickListener( view -> startPlayback() );
			}
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// The layout must be set before bindViews and setupRefreshLayout
		// look up their views.
		setContentView( R.layout.activity_details_channel );
		setupToolbar( "" );
		bindViews();
		setupRefreshLayout();
	} //onCreate

	@Override public void onPause() {
		super.onPause();
		// Pausing drops the wait for the next program. onResume re-creates it through
		// scheduleProgramRefresh.
		if( subscription != null ) {
			subscription.unsubscribe();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		scheduleProgramRefresh();
	} // onResume

	@Override
	public void onRefresh()
	{
		loadCurrentProgram();
	} // onRefresh

	@Override
	public void refreshUI( String homeScreenNetwork )
	{
	} //refreshUI

	private void startPlayback() {
		// External channels are opened through a deep link built from the media id; all others
		// open the playback details with content rebuilt from the channel.
		if( HostDataHolder.isExternalChannel( channel ) ) {
			setSpinnerVisible( false );
			Navigator2.goTo( this, DeepLinks.getLocalNowPlayback( channel.getMediaId() ) );
		}
		else
		{
			playableContent = ContentDataMapper.fromChannel( channel );
			openPlaybackDetails();
		}
	}

	private void setupRefreshLayout()
	{
		// Only mobile has the refresh layout, so refreshLayout stays null elsewhere, which is why
		// stopRefresh checks for null.
		if( AppManager.isMobile() )
		{
			refreshLayout = findViewById( R.id.details_channel_refresh );
			refreshLayout.setColorSchemeResources( R.color.highlight );
			refreshLayout.setOnRefreshListener( this );
		}
	} // setupRefreshLayout

	private void loadCurrentProgram()
	{
		// Without a content id there is nothing to look up: the spinner is hidden, the problem is
		// logged and no request is made.
		if( StringUtils.isEmpty( contentId ) )
		{
			setSpinnerVisible( false );
			AppLogger.getLog().e( TAG, "No ID provided for Details" );
			return;
		}

		EpgPrograms.getCurrentProgramForChannel( contentId )
                      .subscribeOn( Schedulers.io() )
                      .observeOn( rx.android.schedulers.AndroidSchedulers.mainThread() )
                      .subscribe(
                   programItem -> {
                       program = programItem;
                       setSpinnerVisible( false );
                       refreshProgram();
                   },
                   error -> {
                       setSpinnerVisible( false );
                       // Stops the pull-to-refresh spinner here as well, since refreshProgram,
                       // which normally stops it, is not reached on failure.
                       stopRefresh();

                       final Integer code = RestUtil.diagnosticCode( error );
                       // When RestUtil finds no code, the alert gets an empty diagnostic code;
                       // otherwise one is built with the "NET" prefix, the code and the error.
                       final String diagnosticCode = code == null ? "" : new DiagnosticCodeBuilder( "NET" )
                               .withAuxCode( code )
                               .withError( error )
                               .build();

                       new ErrorAlert.Builder( error ).diagnosticCode( diagnosticCode ).show();
                   } );
	} // loadCurrentProgram

	private void populateChannelViews()
	{
		TextView channelName = findViewById( R.id.channel_details_channel_name );
		channelName.setText( channel.getName() );

		TextView channelDesc = findViewById( R.id.channel_details_description );
		String desc = channel.getDescription();

		// The description view is hidden when StringUtils.isValid rejects the text, so no empty
		// block is left on the page.
		if( StringUtils.isValid( desc ) ) {
			channelDesc.setText( desc );
			channelDesc.setVisibility( View.VISIBLE );
		} else {
			channelDesc.setVisibility( View.GONE );
		}

		TextView progNum = findViewById( R.id.channel_details_channel_number );
		progNum.setText( getString( R.string.details_channel_num_prefix, channel.getChannelNumber() ) );
		// The aspect-ratio badge appears only when the ratio is exactly "16x9".
		findViewById( R.id.channel_details_aspect_ratio_thumb ).setVisibility( channel.getMediaAspectRatio().equals( "16x9" ) ? View.VISIBLE : View.GONE );

		ImageView thumb = findViewById( R.id.primary_detail_image );

		new ImageLoader.Builder( thumb ).source( channel.getThumbnailId(), channel.getData().thumbnail_formats ).size( 0 ).load();

		refreshUI( null );
	} // populateChannelViews

	@MainThread
	private void refreshProgram() {
	    if( program != null ) {
			final long currentTime = TimeUtils.getCurrentTimeSeconds();
			// Both bounds are strict: with start 1000 and end 2800, a current time of 1000 or 2800
			// is not live, while 1500 is.
			final boolean isLive = program.getStartTime() < currentTime && currentTime < program.getEndTime();
			final ImageView thumb = (ImageView) findViewById( R.id.primary_detail_image );
			if (thumb != null) {
				// The live thumbnail replaces the channel image only while the program is live;
				// otherwise the channel image stays.
				if ( isLive )
				{
					ViewUtils.setLiveThumbnail( thumb, channel, program );
				}
			}

			findViewById( R.id.details_program_live_header ).setVisibility( isLive ? View.VISIBLE : View.GONE );

			TextView progName = findViewById( R.id.details_program_title );
			progName.setText( TokenTranslationMaps.formatProgram( "title", program ) );

			TextView progTime = findViewById( R.id.details_program_time );
			// Program times are in seconds and Date wants milliseconds, so a start of 3600 becomes
			// 3,600,000 ms.
			Date progStart = new Date( program.getStartTime() * 1000L );
			Date progEnd = new Date( program.getEndTime() * 1000L );
			progTime.setText( TimeUtils.getTimeInFormatHMMA( progStart ) + " - " + TimeUtils.getTimeInFormatHMMA( progEnd ) );
		}
		// This runs even when program is null, so pull-to-refresh always stops.
		// scheduleProgramRefresh then returns early.
		stopRefresh();
		scheduleProgramRefresh();
	} // refreshProgram

	// schedule automatic program refresh at program end
	private void scheduleProgramRefresh()
	{
		// Nothing to wait on until a program has loaded; onResume before that point does nothing.
		if( program == null )
		{
			return;
		}
		// The previous wait is cancelled first, so at most one next-program wait is active.
		if( subscription != null )
		{
			subscription.unsubscribe();
		}
		subscription = EpgPrograms.waitForNextProgramForChannel( program )
								  .subscribeOn( Schedulers.io() )
								  .observeOn( rx.android.schedulers.AndroidSchedulers.mainThread() )
								  .subscribe(
										  result -> {
											// A null result leaves the current program on screen
											// and schedules nothing further.
											if( result != null ) {
												program = result;
												refreshProgram();
											}
										  },
										  error -> {
											// Errors are only logged; no new wait is scheduled
											// after one.
											AppLogger.getLog().e( TAG, error.getMessage() );
										  }
								  );
	} // scheduleProgramRefresh

	@Override public String getScreenName() {
		return channel == null ? null : "DetailPage/Channel";
	}

	private void stopRefresh() {
		if( refreshLayout != null ) {
			refreshLayout.setRefreshing( false );
		}
	}
}

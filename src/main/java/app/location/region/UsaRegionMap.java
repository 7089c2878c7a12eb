/*
 * Builds seven bounding boxes once, in the constructor: the continental area plus the states and
 * territories named beside each call. Every getMap call returns that same list.
 */
package app.location.region;

import android.content.Context;

import app.core.AppResources;

import java.util.ArrayList;
import java.util.List;

public class UsaRegionMap extends RegionMap
{
	/**
	 * Filled only by the constructor; getMap hands out this list itself, so any changes a caller
	 * makes are seen by later callers.
	 */
	public List< double[][] > regions = null;

	public UsaRegionMap( Context context )
	{
		super( context );

		// Bounding boxes for the continental USA, its non-contiguous states and its territories.
		regions = new ArrayList< double[][] >();
		// Each box reads its X array, then its Y array, and boxes are appended in this fixed
		// order, so list indexes follow this sequence.
		regions.add( this.loadBoundingBox(	// Continental USA
			AppResources.UsaCoordinates.USA_CONTINENTAL_X,
			AppResources.UsaCoordinates.USA_CONTINENTAL_Y ) );
		regions.add( this.loadBoundingBox(	// USA Alaska
			AppResources.UsaCoordinates.USA_ALASKA_X,
			AppResources.UsaCoordinates.USA_ALASKA_Y ) );
		regions.add( this.loadBoundingBox( // USA Hawaii
			AppResources.UsaCoordinates.USA_HAWAII_X,
			AppResources.UsaCoordinates.USA_HAWAII_Y ) );

		regions.add( this.loadBoundingBox( // U.S. Virgin Islands
			AppResources.UsaCoordinates.USA_VIRGIN_ISLANDS_X,
			AppResources.UsaCoordinates.USA_VIRGIN_ISLANDS_Y ) );
		regions.add( this.loadBoundingBox( // Puerto Rico
			AppResources.UsaCoordinates.USA_PUERTO_RICO_X,
			AppResources.UsaCoordinates.USA_PUERTO_RICO_Y ) );
		regions.add( this.loadBoundingBox( // Guam/Mariana Islands
			AppResources.UsaCoordinates.USA_GUAM_MARIANA_X,
			AppResources.UsaCoordinates.USA_GUAM_MARIANA_Y ) );
		regions.add( this.loadBoundingBox(	// American Samoa
			AppResources.UsaCoordinates.USA_AMERICA_SAMOA_X,
			AppResources.UsaCoordinates.USA_AMERICA_SAMOA_Y ) );
	}

	@Override
	public List< double[][] > getMap()
	{
		return( this.regions );
	}
}

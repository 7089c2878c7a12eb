/*
 * Base class for region maps whose bounding boxes are stored as string-array resources; each box
 * pairs an array of x values with an array of y values.
 */
package app.location.region;

import android.content.Context;

import java.util.List;

public abstract class RegionMap
{
	public Context context;

	public RegionMap( Context context )
	{
		this.context = context;
	}

	public abstract List< double[][] > getMap();

	private double[] loadCoordinates( int resId )
	{
		String[] coordinates_str = context.getResources().getStringArray( resId );
		// A null array gives an empty result; any entry that is not a number makes parseDouble
		// throw.
		int str_array_length = ( coordinates_str != null ) ? coordinates_str.length : 0;

		double[] dest = new double[str_array_length];
		for( int i = 0; i < str_array_length; i++ )
		{
			dest[i] = Double.parseDouble( coordinates_str[ i ] );
		}
		return( dest );
	}

	public double[][] loadBoundingBox( int resIdX, int resIdY )
	{
		double[] bboxX = loadCoordinates( resIdX );
		double[] bboxY = loadCoordinates( resIdY );

		double[][] bbox = new double[][]{ bboxX, bboxY };
		return( bbox );
	}
}

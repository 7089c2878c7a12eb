/*
 * Routes the error alert's buttons back to a movie details screen: cancel pops that screen, retry
 * reloads its details.
 */
package app.movie.details;

import f.f.a.c.b.errors.ErrorAlert;

public class MovieDetailsErrorListener implements ErrorAlert.ErrorAlertCallback {
	public final MovieDetailsFragment fragment;

	public MovieDetailsErrorListener(MovieDetailsFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onCancel() {
		fragment.uiFragmentInterface.popUIFragment();
	}

	@Override
	public void onRetry() {
		fragment.viewModel.loadMovieDetailInfo(fragment.getArguments());
	}
}

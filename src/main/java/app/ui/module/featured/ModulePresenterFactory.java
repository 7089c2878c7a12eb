/*
 * Maps a module template string to a presenter, once for rows on the featured page and once for
 * items on the see-all page. Both methods switch on the string and fall back to a default
 * presenter for unknown templates, so they never return null, but a null template makes the String
 * switch throw NullPointerException. Templates are grouped differently in the two maps, so a
 * template can have a dedicated see-all presenter yet use the default row presenter, or the
 * reverse.
 */
package app.ui.module.featured;

import com.symerex.client.connect.core.datasources.ContentData;

import app.modules.featured.logo.ButtonItemPresenter;
import app.modules.featured.rows.CardItemPresenter;
import app.modules.featured.logo.LandscapeGridPresenter;
import app.modules.featured.logo.LandscapeListPresenter;
import app.modules.featured.logo.LogoGridPresenter;
import app.modules.featured.logo.PosterItemPresenter;
import app.modules.featured.rows.ButtonHorizontalPresenter;
import app.modules.featured.rows.CardHorizontalPresenter;
import app.modules.featured.rows.FullBleedFeaturedPresenter;
import app.modules.featured.rows.LandscapeBriefRowPresenter;
import app.modules.featured.rows.LandscapeGridRowPresenter;
import app.modules.featured.rows.LandscapeRowPresenter;
import app.modules.featured.rows.LandscapeSnapRowPresenter;
import app.modules.featured.rows.LogoFreeScrollPresenter;
import app.modules.featured.rows.PosterBriefRowPresenter;
import app.modules.featured.rows.PosterGridRowPresenter;
import app.modules.featured.rows.PosterRowPresenter;
import app.modules.featured.rows.SmallLandscapeRowPresenter;
import app.ui.module.ModulePresenter;

/**
 * A factory which returns the presenter matching a module template.
 * These presenters are responsible for association of the view and the data associated with the row.
 */
public class ModulePresenterFactory {

    /**
     * Creates the presenter to be used for a module row in the featured page
     *
     * @param moduleViewType Template of the module; unknown templates use the landscape brief row presenter
     */
    public static BaseModulePresenter createFeaturedPresenter(String moduleViewType) {

        BaseModulePresenter presenter;
        // Each call returns a new presenter instance.
        switch (moduleViewType) {
            case "full_bleed":
                presenter = new FullBleedFeaturedPresenter();
                break;
            case "landscape_brief":
                presenter = new LandscapeBriefRowPresenter();
                break;
            case "landscape_horizontal":
                presenter = new LandscapeRowPresenter();
                break;
            case "poster_brief":
                presenter = new PosterBriefRowPresenter();
                break;
            case "poster_horizontal":
                // This template alone passes an argument to its presenter's constructor.
                presenter = new PosterRowPresenter(true);
                break;
            case "poster_grid":
                presenter = new PosterGridRowPresenter();
                break;
            case "landscape_grid":
                presenter = new LandscapeGridRowPresenter();
                break;
            case "landscape_horizontal_snap":
                presenter = new LandscapeSnapRowPresenter();
                break;
            case "small_landscape_list":
                presenter = new SmallLandscapeRowPresenter();
                break;
            case "logo_horizontal":
                presenter = new LogoFreeScrollPresenter();
                break;
            case "card_horizontal":
                presenter = new CardHorizontalPresenter();
                break;
            case "button_horizontal":
                presenter = new ButtonHorizontalPresenter();
                break;
            // Includes logo_brief and logo_grid, which have no case here and so render as
            // landscape brief rows even though the see-all map handles them.
            default:
                presenter = new LandscapeBriefRowPresenter();
        }

        return presenter;
    }

    /**
     * Used when a module's see-all page lists its items individually.
     */
    public static ModulePresenter<ContentData, ? extends ModuleViewHolder> createItemPresenterForSeeAllPage(String moduleTemplateId) {

        // Several row templates share one item presenter; for example landscape_horizontal,
        // landscape_horizontal_snap and landscape_brief all become LandscapeListPresenter.
        switch (moduleTemplateId) {
            case "landscape_horizontal":
            case "landscape_horizontal_snap":
            case "landscape_brief":
                return new LandscapeListPresenter();
            case "small_landscape_list":
            case "landscape_grid":
                return new LandscapeGridPresenter();
            case "poster_horizontal":
            case "poster_brief":
            case "poster_grid":
                return new PosterItemPresenter();
            case "logo_brief":
            case "logo_horizontal":
            case "logo_grid":
                return new LogoGridPresenter();
            case "card_horizontal":
                return new CardItemPresenter();
            case "button_horizontal":
                return new ButtonItemPresenter();
            // Covers full_bleed, which has a row presenter above but no case here, so its see-all
            // items use the landscape grid.
            default:
                return new LandscapeGridPresenter();
        }
    }
}

/*
 * Maps a layout resource id to its binding class for the data-binding runtime. Each of the six
 * list layouts gets a RecyclerViewBinding subclass built over the given root view, and any other
 * layout id yields null. The multi-view lookup, tag lookup and BR id naming return null or 0.
 */
package androidx.databinding;

import android.view.View;

import app.core.databinding.EventBinding;
import app.core.databinding.FragmentAboutBinding;
import app.core.databinding.FragmentTeamBinding;
import app.core.databinding.GalleryBinding;
import app.core.databinding.GalleryImageBinding;
import app.core.databinding.RosterBinding;

import naredco.mysuru.R;

/**
 * The data-binding compiler's mapper, written by hand: the binding class of each bound layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Adding a bound layout needs a branch here as well as a binding class, or this method
        // returns null for it.
        if (layoutId == R.layout.fragment_about) {
            return new FragmentAboutBinding(component, view);
        } else if (layoutId == R.layout.fragment_event) {
            return new EventBinding(component, view);
        } else if (layoutId == R.layout.fragment_gallery) {
            return new GalleryBinding(component, view);
        } else if (layoutId == R.layout.fragment_gallery_image) {
            return new GalleryImageBinding(component, view);
        } else if (layoutId == R.layout.fragment_roster) {
            return new RosterBinding(component, view);
        } else if (layoutId == R.layout.fragment_team) {
            return new FragmentTeamBinding(component, view);
        }
        // Reached for any layout id not listed above.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}

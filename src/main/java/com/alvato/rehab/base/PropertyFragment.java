package com.alvato.rehab.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's support-library fragments. Subclasses inflate their layout into view in
 * onCreateView and look their children up through it; TAG carries the subclass name for logging.
 */
public class PropertyFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    protected View view;

    public PropertyFragment() {
        // Required empty public constructor
    }
}

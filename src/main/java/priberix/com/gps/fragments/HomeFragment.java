/*
 * Inflates the calendar layout without attaching it to the container and returns it; it holds no
 * other state or logic.
 */
package priberix.com.gps.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import priberix.com.R;

public class HomeFragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Passing false leaves attaching the view to the fragment manager.
        rootView = inflater.inflate(R.layout.calendar, container, false);

        return rootView;
    }

}

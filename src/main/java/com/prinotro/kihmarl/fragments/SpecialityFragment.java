/*
 * Shows the specialties screen by inflating its layout and setting the shared custom header title
 * to the specialties string.
 */
package com.prinotro.kihmarl.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinotro.kihmarl.R;

/**
 * Shows the specialties screen with its header title.
 */
public class SpecialityFragment extends Fragment {
    private View mRootView;
    private FragmentActivity mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_specialties, container, false);
        // Saved for later use; initialiseUI reads only mRootView.
        mContext = getActivity();
        initialiseUI();
        return mRootView;
    }

    private void initialiseUI() {
        // The header comes from the specialties layout, so this id must exist there.
        TextView mTitleTextView = (TextView) mRootView.findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.specialties));
    }


}

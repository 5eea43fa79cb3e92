/*
 * Base fragment that takes its whole view from the subclass's getContentView.
 */
package com.example.auction.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the pages: the view comes from getContentView.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getContentView(inflater);
    }

    /**
     * Runs on every view creation, so subclasses that request data here request it again each
     * time.
     */
    protected abstract View getContentView(LayoutInflater inflater);
}

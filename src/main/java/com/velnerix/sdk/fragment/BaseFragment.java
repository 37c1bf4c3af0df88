/*
 * Splits fragment view creation into two steps that subclasses fill in: createRootView builds the
 * view, then createView wires up that same root. onCreateView is final, so this order always
 * holds.
 */
package com.velnerix.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends BaseHttpFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = createRootView(inflater, container, savedInstanceState);
        createView(rootView);
        return rootView;
    }

    public abstract View createRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void createView(View rootView);

    public void createRootViewAfter() {

    }

    public void createViewAfter() {
    }

}

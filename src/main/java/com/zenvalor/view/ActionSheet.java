/*
 * Shows a bottom sheet of buttons without a dialog. Builder packs the titles and the touch-outside
 * flag into fragment arguments, then adds the fragment by tag with no container. onCreateView
 * builds the sheet and appends it to the activity's content view. Because it is added last, the
 * sheet lies above everything already there. Each button, the cancel button and, when allowed, the
 * dimmed background call dismiss, which detaches the view, removes the fragment and then tells the
 * listener.
 */
package com.zenvalor.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A bottom sheet of buttons over a dimmed screen. Shown as a view-less fragment that puts its own
 * view on top of the activity's content; a tap on a button, on cancel, or (when allowed) on the
 * dimmed background dismisses it.
 */
public class ActionSheet extends Fragment {
	private static final String ARG_CANCEL_TITLE = "cancel_title";
	private static final String ARG_OTHER_TITLES = "other_titles";
	private static final String ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_on_touch_outside";

	/**
	 * Builder.show sets this field on the instance only, not in the arguments. A sheet the system
	 * rebuilds from saved state therefore has no listener, and its clicks just dismiss.
	 */
	private ActionSheetListener mListener;
	private View mView;

	public interface ActionSheetListener {
		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(fragmentManager);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so that dismiss can remove it later. Returning null below gives the fragment no
		// view of its own, which fits being added without a container.
		mView = createSheetView();
		((ViewGroup) getActivity().findViewById(android.R.id.content)).addView(mView);
		return null;
	}

	private int dp(int value) {
		// Converts dp to pixels using the screen density, then truncates. At density 2.0, dp(10)
		// gives 20; at 1.5, dp(1) gives 1.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * Full-screen dim layer with the buttons at the bottom: the other buttons in order, then
	 * cancel.
	 */
	private View createSheetView() {
		Context context = getActivity();
		final Bundle args = getArguments();
		FrameLayout root = new FrameLayout(context);

		View background = new View(context);
		// Black with alpha 0x80, about half, so the screen below shows through dimmed.
		background.setBackgroundColor(0x80000000);
		// Setting a click listener makes the layer clickable. It then takes every touch even when
		// outside taps may not dismiss, so the activity below gets none.
		background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (args.getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE)) {
					dismiss(true);
				}
			}
		});
		root.addView(background, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setPadding(dp(10), 0, dp(10), dp(10));
		String[] titles = args.getStringArray(ARG_OTHER_TITLES);
		// The Builder's default is an empty array, so with no other titles only the cancel button
		// appears.
		for (int i = 0; i < titles.length; i++) {
			// Copied into a final local so that each click listener reports its own position, 0
			// for the first title.
			final int index = i;
			Button button = createButton(titles[i]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click is reported before dismiss runs. The listener therefore gets
					// onOtherButtonClick first, then onDismiss with isCancel false.
					if (mListener != null) {
						mListener.onOtherButtonClick(ActionSheet.this, index);
					}
					dismiss(false);
				}
			});
			// Every other button gets a 1dp top gap, the first one included. Cancel sits 10dp
			// further down.
			panel.addView(button, buttonParams(dp(1)));
		}
		Button cancel = createButton(args.getString(ARG_CANCEL_TITLE));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss(true);
			}
		});
		panel.addView(cancel, buttonParams(dp(10)));
		root.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		return root;
	}

	private Button createButton(String title) {
		Button button = new Button(getActivity());
		button.setText(title);
		button.setTextColor(0xFF222222);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setBackgroundColor(0xFFFFFFFF);
		button.setPadding(0, dp(12), 0, dp(12));
		return button;
	}

	private LinearLayout.LayoutParams buttonParams(int topMargin) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = topMargin;
		return lp;
	}

	/**
	 * Removes the view and the fragment, then tells the listener.
	 */
	private void dismiss(boolean isCancel) {
		((ViewGroup) mView.getParent()).removeView(mView);
		// commit runs later, but the view has already been removed above, so the sheet disappears
		// at once.
		getFragmentManager().beginTransaction().remove(this).commit();
		if (mListener != null) {
			mListener.onDismiss(this, isCancel);
		}
	}

	/**
	 * Collects the titles and options, then shows the sheet.
	 */
	public static class Builder {
		private FragmentManager mFragmentManager;
		private String mCancelButtonTitle;
		private String[] mOtherButtonTitles = new String[0];
		private boolean mCancelableOnTouchOutside;
		private ActionSheetListener mListener;

		private Builder(FragmentManager fragmentManager) {
			mFragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(String title) {
			mCancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			mOtherButtonTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			mCancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			mListener = listener;
			return this;
		}

		public ActionSheet show() {
			Bundle args = new Bundle();
			args.putString(ARG_CANCEL_TITLE, mCancelButtonTitle);
			args.putStringArray(ARG_OTHER_TITLES, mOtherButtonTitles);
			args.putBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, mCancelableOnTouchOutside);
			ActionSheet sheet = new ActionSheet();
			sheet.setArguments(args);
			sheet.mListener = mListener;
			// commit throws IllegalStateException once the activity has saved its state, so call
			// show before that happens.
			mFragmentManager.beginTransaction().add(sheet, "actionSheet").commit();
			return sheet;
		}
	}
}

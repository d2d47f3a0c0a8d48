package com.telrelor.framework;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.zalriria.android.fun4kids.animalsmemorygamelite.App;

/**
 * Opens the store page of the full edition: the package name less its trailing "lite".
 */
public class FullVersionButton extends ImageButton {

	public FullVersionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getContext().startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + App.PACKAGE_NAME.replaceAll("lite$", ""))));
			}
		});
	}

	/**
	 * Places the button at the top right of its RelativeLayout parent.
	 */
	public void setRightTop() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		setLayoutParams(params);
	}
}

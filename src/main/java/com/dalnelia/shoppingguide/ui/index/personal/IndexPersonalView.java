/*
 * Gives a presenter the host activity and the personal page widgets, so it can update text,
 * layouts and the logo without reaching into the fragment's fields. IndexPersonalFragment
 * implements this interface and passes itself to IndexPersonalPresenterImpl.
 */
package com.dalnelia.shoppingguide.ui.index.personal;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


public interface IndexPersonalView {
    Activity getHostActivity();

    ImageView getTopLogoView();


    TextView getVersionNameOldView();

    TextView getVersionNameNotificationOldView();

    TextView getVersionNameRemindOldView();


    TextView getVersionNameRemindProView();



    TextView getVersionNameProView();

    TextView getVersionNameNotificationProView();


    LinearLayout getDownloadStatusLayout();

    TextView getAppUpdateDownloadStatusView();



    TextView getCacheSizeView();

    LinearLayout getVersionNameProLayout();


    LinearLayout getShareLayout();

    LinearLayout getUpdateOldLayout();
    LinearLayout getUpdateProLayout();
}

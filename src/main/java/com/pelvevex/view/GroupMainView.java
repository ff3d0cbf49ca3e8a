/*
 * Holds the views of one grid item so they are looked up once and then reused.
 */
package com.pelvevex.view;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.TextView;

public class GroupMainView {
    public CardView cvIcon;
    public TextView tvDetail;
    public ImageView imgIcon, imgCheck, imgVideoPlayer;
}

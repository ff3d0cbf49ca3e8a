/*
 * Shows one entry of Globals' mCurSongs, picked by the page index from the arguments, in a
 * zoomable subsampling view. For images (state 1), a matching bitmap from the image loader's
 * memory cache goes into imgPictureTemp as a placeholder. The full file then loads, and the
 * placeholder and spinner hide when it is ready. For videos (state 2), Glide decodes a still frame
 * into the same view, and the play button opens the video page. initPhoto applies the ScaleType
 * preference to both views, and mCurSongs must hold more than mPage entries whenever the view is
 * built.
 */
package com.pelvevex.adapter;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.pelvevex.libs.utils.TouchEffectUtils;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.memedefense.R;
import com.pelvevex.utils.Globals;
import com.pelvevex.utils.ReplaceTo;

import java.io.File;

public class ViewFragment extends Fragment {
    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * Index into mCurSongs, also matched by ViewFragmentPagerAdapter.getRegisteredFragment.
     */
    public int mPage;


    public SubsamplingScaleImageView imgPicture;
    private ImageView imgPictureTemp, imgVideoPlayer;

    public ProgressBar pb;

    public static ViewFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);

        ViewFragment fragment = new ViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_view, container, false);

        imgPicture = view.findViewById(R.id.imgPicture);
        imgVideoPlayer = view.findViewById(R.id.imgVideoPlayer);
        imgPictureTemp = view.findViewById(R.id.imgPictureTemp);
        pb = view.findViewById(R.id.pb);


        imgVideoPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is read again at click time, so the button acts on whatever entry sits
                // at mPage then, and only if it is a video.
                if(Globals.getInstance().mCurSongs.get(mPage).mMusicImageState == 2) {
                    ReplaceTo.videoPage(getActivity().getApplicationContext(),Globals.getInstance().mCurSongs.get(mPage).mDir);
                }
            }
        });
        TouchEffectUtils.attach(imgVideoPlayer);

        showImage();

        return view;
    }

    /**
     * Releases the subsampling view's decoded bitmap and tiles before the view hierarchy is torn
     * down.
     */
    @Override
    public void onDestroyView() {
        if (imgPicture != null) {
            imgPicture.recycle();
        }
        super.onDestroyView();
    }

    public void showImage() {
        // An entry in neither state 1 nor 2 leaves the inflated views untouched.
        if (Globals.getInstance().mCurSongs.get(mPage).mMusicImageState == 1) {
            initPhoto();
            imgVideoPlayer.setVisibility(View.GONE);

            for (Object fKey : Globals.sImageLoader.getMemoryCache().keys().toArray()) {
                if (fKey.toString().startsWith("file://" + Globals.getInstance().mCurSongs.get(mPage).mDir)) {
                    imgPictureTemp.setImageBitmap(Globals.sImageLoader.getMemoryCache().get(fKey.toString()));
                    break;
                }
            }
            imgPicture.setImage(ImageSource.uri(Globals.getInstance().mCurSongs.get(mPage).mDir));
            imgPicture.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                @Override
                public void onReady() {

                }

                @Override
                public void onImageLoaded() {
                    // A source taller than the view is capped at scale 1, one source pixel per
                    // screen pixel, e.g. a 4000 px photo in an 1800 px view.
                    if (imgPicture.getSHeight() > imgPicture.getHeight()) {
                        imgPicture.setMaxScale(1);
                    }

                    pb.setVisibility(View.GONE);
                    imgPictureTemp.setVisibility(View.GONE);
                }

                @Override
                public void onPreviewLoadError(Exception e) {
                    // On any load error the placeholder switches to the generic file icon and
                    // stays visible, while the spinner hides.
                    imgPictureTemp.setImageResource(R.drawable.ic_file);
                    pb.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoadError(Exception e) {
                    imgPictureTemp.setImageResource(R.drawable.ic_file);
                    pb.setVisibility(View.GONE);
                }

                @Override
                public void onTileLoadError(Exception e) {
                    imgPictureTemp.setImageResource(R.drawable.ic_file);
                    pb.setVisibility(View.GONE);
                }

                @Override
                public void onPreviewReleased() {

                }
            });
            imgPicture.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
                @Override
                public void onScaleChanged(float newScale, int origin) {

                }

                @Override
                public void onCenterChanged(PointF newCenter, int origin) {

                }
            });
        } else if (Globals.getInstance().mCurSongs.get(mPage).mMusicImageState == 2) {
            // The frame arrives asynchronously; the spinner is hidden right away instead of when
            // the bitmap lands.
            Glide.with(getActivity().getApplicationContext()).load(new File(Globals.getInstance().mCurSongs.get(mPage).mDir))
                    .asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    imgPicture.setImage(ImageSource.bitmap(resource));
                }
            });

            imgVideoPlayer.setVisibility(View.VISIBLE);
            imgPictureTemp.setVisibility(View.GONE);
            initPhoto();
            pb.setVisibility(View.GONE);
        }
    }

    /**
     * Values 0 and 2 fit the whole picture and 1 and 3 fill and crop; other values leave both
     * views as they are. The placeholder's scale type matches, so both show the same framing.
     */
    private void initPhoto() {
        switch (Utils.getIntPreferences(getActivity().getApplicationContext(), "ScaleType")) {
            case 0:
                imgPicture.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
                imgPictureTemp.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            case 1:
                imgPicture.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                imgPictureTemp.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case 2:
                imgPicture.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
                imgPictureTemp.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            case 3:
                imgPicture.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                imgPictureTemp.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
        }

        imgPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the picture sends a null event through Globals.sVD.
                Globals.sVD.sendData(null);
            }
        });
    }
}

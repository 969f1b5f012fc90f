/*
 * Displays one entry of ScreenSlideImageActivity.photos, chosen by the page argument. A photo is
 * decoded from its file path into the ImageView. Anything else is loaded into the video player,
 * which starts playing as soon as the view is built. Only one of the two views is visible at a
 * time.
 */
package com.ralviria.hdcamera.pager;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralviria.hdcamera.R;
import com.ralviria.hdcamera.ScreenSlideImageActivity;
import com.ralviria.hdcamera.model.MediaItem;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class ImageSlideFragment extends Fragment {
    private int page;
    private ImageView imageView;
    private View rootView;
    private MediaItem slide;
    public static List<MediaItem> slides;
    /**
     * Each fragment's view creation overwrites this shared field, so it refers to the player of
     * the page whose view was built last, not necessarily the one on screen.
     */
    public static JCVideoPlayerStandard videoPlayer;
    public static ImageSlideFragment newInstance(int page){
        ImageSlideFragment fragment = new ImageSlideFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt("page");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        rootView = inflater.inflate(R.layout.item_viewpager_slideimage, container, false);

        setupViews();

        return rootView;
    }

    private void setupViews() {
        imageView = rootView.findViewById(R.id.item_imgSlide);
        videoPlayer = rootView.findViewById(R.id.custom_videoplayer_standard);
        slides = ScreenSlideImageActivity.photos;
        slide = slides.get(page);
        if (slide.isPhoto()){
            videoPlayer.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // createFromPath returns null when the file cannot be read or decoded, which leaves
            // the image blank.
            imageView.setImageDrawable(Drawable.createFromPath(slide.getPath()));
        }else {
            videoPlayer.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

            videoPlayer.setUp(slide.getPath(), 1);
            // Clicking the start button in code begins playback without waiting for the user.
            videoPlayer.startButton.performClick();
        }
    }

}

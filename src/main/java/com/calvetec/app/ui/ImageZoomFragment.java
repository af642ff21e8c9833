/*
 * Shows one image from a URL with zoom gestures. The URL comes from the fragment's url argument, a
 * PhotoViewAttacher wraps the ImageView, and Glide loads the picture with a LogoLoadListener that
 * receives this fragment.
 */
package com.calvetec.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.calvetec.app.GlideHelper;
import com.calvetec.app.R;
import com.calvetec.app.util.AppSession;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageZoomFragment extends Fragment {

    private AppSession session = AppSession.getInstance();
    ProgressBar progressBar;
    PhotoViewAttacher photoAttacher;

    /**
     * Fragments need a public no-argument constructor so the system can re-create them, which is
     * why the URL travels in the arguments bundle.
     */
    public ImageZoomFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments must not be null, so the fragment has to be created with a bundle. A
        // missing url key yields null.
        String strUrl = getArguments().getString("url");

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.frag_img_zoom, container, false);

        ImageView imageView = root.findViewById(R.id.imgZoom);
        progressBar = root.findViewById(R.id.prgZoom);

        //Attach a PhotoViewAttacher, which takes care of all of the zooming functionality.
        photoAttacher = new PhotoViewAttacher(imageView);

        // A null or empty URL skips loading and leaves the image view blank. The request manager
        // is obtained with the application context, not the activity.
        if(strUrl!= null && !strUrl.isEmpty())
            GlideHelper.getRequestManager(getActivity().getApplicationContext()).load(strUrl).listener(new LogoLoadListener(this)).into(imageView);


        return root;
    }
}

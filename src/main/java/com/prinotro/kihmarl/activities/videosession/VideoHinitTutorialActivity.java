/*
 * Shows a static video-call tutorial layout. The page carries the video header title, and a custom
 * action bar carries the video sessions title with a back icon that closes the screen.
 */
package com.prinotro.kihmarl.activities.videosession;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotro.kihmarl.R;

//To initialise all the view items
public class VideoHinitTutorialActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videocalltutorial);
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI(){
        // The page's own header text view holds the tutorial title, separate from the action bar
        // title set in setActionBar.
        TextView mTitleTextView = (TextView)findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.video_header));
    }


    public void setActionBar(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(
                R.layout.custom_header, null);

        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.more_videosessions));


        ImageView imgView  = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView imgViewRight  = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);

        imgView.setBackgroundResource(R.drawable.back);

        // The right icon of the shared header layout is hidden here, and no click listener is set
        // on it.
        imgViewRight.setVisibility(View.GONE);



        // Back only finishes this screen, which returns to the screen that started it, such as the
        // video session list.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

}

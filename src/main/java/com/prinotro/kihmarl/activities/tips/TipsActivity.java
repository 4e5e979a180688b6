/*
 * Shows the tips menu: a ListView of three entries with icons, built through TipsListAdapter,
 * under a custom action-bar header. Tapping an entry starts its screen. For the first two entries
 * it also calls getWebpageApi on that entry's endpoint and attaches the returned address and a
 * title as intent extras. The started activity then makes its own request for the page. The third
 * entry opens the vaccination schedule screen with no extras.
 */
package com.prinotro.kihmarl.activities.tips;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.adapters.TipsListAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.constants.URLConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;

import org.json.JSONObject;

public class TipsActivity extends AppCompatActivity implements URLConstants,JsonTagConstants,APIConstants {
    // variable declaration
    private Activity mActivity;
    private ListView lstMenus;
    private ImageView mBackButton;
    private TipsListAdapter mTipsAdapter;
    /**
     * Holds the WapPageUrl value last written by a success callback in getWebpageApi. Both
     * web-page menu branches read this field through that method's return value.
     */
    private String url="";
    // activity override methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);
        mActivity=this;
        // setContentView must come first, since initialiseUI finds the list and title views in
        // that layout.
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        lstMenus= (ListView) findViewById(R.id.lstMenus);
        TextView mTitleTextView= (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.more_tips));
        String mListItems[]={
                getResources().getString(R.string.tips_firstaid),
                getResources().getString(R.string.tips_healthyheart),
                getResources().getString(R.string.tips_vaccination_schedule)};
        // Icons pair with titles by index. The click handler relies on the same order: 0 first
        // aid, 1 healthy heart, 2 vaccination schedule. Adding or reordering an entry means
        // changing both arrays and the branches together.
        Integer mListIcons[]={R.drawable.firstaid_icon,R.drawable.healthyheart_icon,R.drawable.vaccinations};
        mTipsAdapter=new TipsListAdapter(mActivity,mListItems,mListIcons);
        lstMenus.setAdapter(mTipsAdapter);
        lstMenus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position outside 0 to 2 matches no branch and the tap does nothing.
                if(position==0)
                {
                    // First Aid
                    Intent mIntent=new Intent(mActivity,FirstAidActivity.class);
                    String mUrlSTring="https://tips-api.example/api//FirstAidList/FirstAidGet?language="+ PrefernceManager.getLanguage(mActivity);
                    // The extra is the value getWebpageApi returns at this moment. That is the url
                    // field as it stands once getResponse has returned, so it may come from an
                    // earlier tap.
                    mIntent.putExtra("url",getWebpageApi(mUrlSTring));
                    mIntent.putExtra("mTitle","FIRST AID");
                    mActivity.startActivity(mIntent);
                }
                else if(position==1)
                {
                    // Healthy Heart
                    Intent mIntent=new Intent(mActivity,HealthyHeartActivity.class);
                    String mUrlSTring="https://tips-api.example/api//HealthyHeart/HealthyHeartGet?language="+PrefernceManager.getLanguage(mActivity);
                    // This follows the same pattern as the first-aid branch, using the
                    // healthy-heart endpoint and its own title.
                    mIntent.putExtra("url",getWebpageApi(mUrlSTring));
                    mIntent.putExtra("mTitle","HEALTHY HEART");
                    mActivity.startActivity(mIntent);
                }
                else if(position==2)
                {
                    // Vaccination Schedule
                    Intent mIntent=new Intent(mActivity,VaccinationScheduleActivity.class);
                    startActivity(mIntent);
                }
            }
        });
    }

    public void setActionBar()
    {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView= LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView=(TextView)mCustomView.findViewById(R.id.custom);
        // Unlike the detail screens, this header is labelled with the home string.
        mTitleTextView.setText(getResources().getString(R.string.home));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * Starts a request for api and returns the url field as it stands once getResponse has
     * returned. The success callback below is the only place that changes the field.
     */
    public String getWebpageApi(final String api) {
        InternetManager internetManager = new InternetManager(api);
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:" + successResponse);
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    System.out.println("21102015jsonObject"+jsonObject);
                    // This writes the shared field. A parse error leaves the previous value in
                    // place, and unlike the detail screens no toast is shown here.
                    url = jsonObject.optString("WapPageUrl");
                } catch (Exception e) {
                    e.printStackTrace();

                }


            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });

        System.out.println("21102015url"+url);
        return url;
    }


}

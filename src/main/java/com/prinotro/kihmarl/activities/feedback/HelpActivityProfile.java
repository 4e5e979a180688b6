/*
 * Shows the signed-in user's help-and-support message thread as a chat under a collapsing app bar
 * with the user's first name and profile image. onCreate binds the views and touch handlers, then
 * setHelpView wires the send button and starts the first list fetch. Only the profile-image fetch
 * waits on a connectivity check. Each successful list fetch builds a new list, replaces
 * helpModelArrayList and rebinds it through setAdapter. Sending waits two seconds, posts the
 * message, and on a "Success" reply fetches the list again, so the list field and helpchatAdapter
 * are shared by the send path and the network callbacks.
 */
package com.prinotro.kihmarl.activities.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.myprofile.ProfileViewEditOnly;
import com.prinotro.kihmarl.adapters.HelpChatAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.HelpModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpActivityProfile extends AppCompatActivity implements
        APIConstants, JsonTagConstants {

    /**
     * This activity itself, used as the Context for preferences, toasts, the keyboard helper and
     * every InternetManager call.
     */
    private Activity mActivity;
    private RecyclerView recyclerView;
    HelpChatAdapter helpchatAdapter;
    private HelpModel helpModel;
    /**
     * The messages bound to the adapter. A fetch replaces this list wholesale rather than
     * appending, and setAdapter reverses it in place.
     */
    private ArrayList<HelpModel> helpModelArrayList = new ArrayList<HelpModel>();
    private LinearLayoutManager mManager;
    private ImageView buttonSend;
    private EditText chatText;
    private TextView txtName;
    private ImageView profile_image;
    private ProgressBar progressBar;
    private ImageView imgEdit;
    private ImageView imgBack;
    private CollapsingToolbarLayout toolbar_layout;
    private RelativeLayout rel_bottom;
    private CollapsingToolbarLayout.LayoutParams newParams;
    private Menu menu;
    private Toolbar toolbar;
    AppBarLayout barLayout;
    AppBarLayout mAppBarLayout;
    /**
     * The offset listener is kept so it can be removed before a replacement is added.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profilehelp);
        mActivity = this;
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        profile_image = (ImageView) findViewById(R.id.profile_image);
        progressBar = (ProgressBar) findViewById(R.id.prgressBar1);
        buttonSend = (ImageView) findViewById(R.id.send);

        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        toolbar_layout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        imgEdit = (ImageView) findViewById(R.id.imgEdit);
        recyclerView = (RecyclerView) findViewById(R.id.msgview);
        chatText = (EditText) findViewById(R.id.msg);
        imgBack = (ImageView) findViewById(R.id.custom_header_iv_left);
        barLayout = (AppBarLayout) findViewById(R.id.app_bar);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(null);

        txtName = (TextView) findViewById(R.id.txtName);
        rel_bottom = (RelativeLayout) findViewById(R.id.rel_bottom);

        txtName.setText("Welcome " + PrefernceManager.getprofile_pref_fname(mActivity));


        // With stackFromEnd, a thread shorter than the screen sits at the bottom next to the input
        // rather than at the top.
        mManager = new LinearLayoutManager(this);
        mManager.setReverseLayout(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mManager);
        mManager.setStackFromEnd(true);

        // Touching the input collapses the app bar and scrolls to the last message. Returning
        // false lets the EditText still handle the touch, so it takes focus and opens the
        // keyboard.
        chatText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Stops parent views from taking over the rest of this gesture.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                mAppBarLayout.setExpanded(false);

                // helpchatAdapter stays null until a send or a fetch has set it. Touching the
                // input before then throws here, and the exception is swallowed.
                try {
                    mManager.smoothScrollToPosition(recyclerView, null, helpchatAdapter.getItemCount());
                } catch (Exception e) {
                }
                return false;
            }
        });

        // Reacts on touch rather than click, so finish runs on the first event of the gesture.
        imgBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                finish();
                return false;
            }
        });

        // Opens the profile editing screen on touch; this screen stays on the back stack
        // underneath it.
        imgEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                Intent intent=new Intent(mActivity,ProfileViewEditOnly.class);
                startActivity(intent);
                return false;
            }
        });

        // Wires sending and fetches the thread whether or not the device is online; only the
        // profile request below checks connectivity.
        setHelpView();

        if (Utils.checkInternetConnection(mActivity)) {
            getProfileApi();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Sets the send handler, then loads the thread. A sent message shows up only after the post
     * succeeds and the re-fetch returns.
     */
    public void setHelpView(){
        buttonSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The input is cleared and the keyboard hidden before validation, so
                // whitespace-only input is also wiped.
                final String message = chatText.getText().toString().trim();
                chatText.setText("");
                Utils.hideKeyBoard(mActivity);
                if (!message.equals("")) {
                    // Rebinds the current list with a new adapter, passing 1 where setAdapter
                    // passes 0.
                    helpchatAdapter = new HelpChatAdapter(helpModelArrayList, 1);
                    recyclerView.setAdapter(helpchatAdapter);
                    mManager.smoothScrollToPosition(recyclerView, null, helpchatAdapter.getItemCount());
                    // The Handler is created on the UI thread, so addFeedbackAPI runs there 2000
                    // ms later with the trimmed text captured in the final local.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            addFeedbackAPI(message);

                        }
                    }, 2000);

                } else {
                    // Empty or whitespace-only input sends nothing and only shows a warning.
                    CharSequence notify_msg = getText(R.string.chat_warn);
                    Toast.makeText(mActivity, notify_msg, Toast.LENGTH_LONG).show();

                }
            }
        });
        getFeedbackListApiCall();
    }

    /**
     * Loads the profile by the stored sign-up user id, reads the "Image" path from the returned
     * JSON object and loads it below the host prefix into profile_image with the progress bar.
     * Parse errors and failure responses are ignored, so the placeholder simply stays.
     */
    private void getProfileApi(){

        String url= "https://api.example/api/Settings/UserProfileView?userId="+PrefernceManager.getSignUpUserId(mActivity);
        InternetManager manager = new InternetManager(url);
        manager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:"+successResponse);
                try {
                    System.out.println("Try block:jsonArray"+successResponse.toString());
                    JSONObject jsonObject = new JSONObject(successResponse);
                    System.out.println("08122015:jsonObject:" + jsonObject);

                    // optString yields an empty string when "Image" is missing, leaving the URL as
                    // the bare host prefix.
                    String imageurl=jsonObject.optString("Image");
                    Utils.setImageProfile(mActivity,"https://api.example/"+imageurl, profile_image, progressBar);
                    System.out.println("https://api.example/"+imageurl+"252525");

                } catch (Exception e) {

                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });

    }
    /**
     * Reverses the server's order in place, so a response [A, B, C] is shown as C, B, A from top
     * to bottom. Each fetch supplies a fresh list, so the reversal happens once per response. The
     * bar collapses only when there is at least one message.
     */
    public void setAdapter() {

        Collections.reverse(helpModelArrayList);
        helpchatAdapter = new HelpChatAdapter(helpModelArrayList, 0);
        recyclerView.setAdapter(helpchatAdapter);
        mManager.smoothScrollToPosition(recyclerView, null, helpchatAdapter.getItemCount());

        if (!helpModelArrayList.isEmpty()) {
            mAppBarLayout.setExpanded(false);
        }

        // Turns nested scrolling back on after an empty fetch has turned it off, so scrolling the
        // list can drive the collapsing bar again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recyclerView.setNestedScrollingEnabled(true);
        }


    }

    /**
     * Requests Type 1 with count 0 for the stored user id. Results go into a list created per
     * call, so repeated calls never duplicate entries.
     */
    private void getFeedbackListApiCall() {
        final ArrayList<HelpModel> newList = new ArrayList<HelpModel>();
         final String type = "1";
        final String count = "0";
        String url = "https://api.example/api/HelpAndSupport/Get/" + PrefernceManager.getSignUpUserId(mActivity)
                + "?Type=" + type + "&count=" + count;
        InternetManager manager = new InternetManager(url);
        manager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:" + successResponse);
                try {
                    JSONArray jsonArray = new JSONArray(successResponse);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            newList.add(getModelValues(jsonObject));
                            // The second getModelValues call builds a separate model only for
                            // logging, and it overwrites the helpModel field again.
                            System.out.println(getModelValues(jsonObject) + "values-------------");

                            mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar);

                            // Runs once per item, and each pass removes the previous listener
                            // before adding a new one. Only the last listener from this loop stays
                            // attached.
                            mAppBarLayout.removeOnOffsetChangedListener(offsetListener);
                            offsetListener = new AppBarLayout.OnOffsetChangedListener() {
                                boolean isShow = false;
                                int scrollRange = -1;

                                @Override
                                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                    // The scroll range is cached on the first callback. The offset
                                    // is 0 when expanded and -scrollRange when fully collapsed.
                                    // With a range of 300 and an offset of -300 the sum is 0, so
                                    // isShow becomes true, and any other offset resets it.
                                    if (scrollRange == -1) {
                                        scrollRange = appBarLayout.getTotalScrollRange();
                                    }
                                    if (scrollRange + verticalOffset == 0) {


                                        isShow = true;
                                    } else if (isShow) {


                                        isShow = false;
                                    }
                                }
                            };
                            mAppBarLayout.addOnOffsetChangedListener(offsetListener);


                        }
                        // The list is swapped only after every item has parsed. A JSON error on
                        // one item leaves the previous list and adapter unchanged.
                        helpModelArrayList = newList;
                        setAdapter();
                    } else {
                        // An empty array leaves the old list in place and stops the list from
                        // scrolling the app bar.
                        recyclerView.setNestedScrollingEnabled(false);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });
    }

    /**
     * Missing keys become empty strings through optString. The helpModel field is overwritten on
     * each call, so callers must use the returned instance.
     */
    private HelpModel getModelValues(JSONObject jsonObject) {
        helpModel = new HelpModel();
        helpModel.setmCreateTime(jsonObject.optString("CreateTime"));
        helpModel.setmMessage(jsonObject.optString("Message"));
        helpModel.setmComment(jsonObject.optString("Comment"));
        return helpModel;

    }
    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * Posts the message with parallel name and value arrays paired by index. Both arrays hold nine
     * entries, so any added field needs a matching entry at the same position in each. Message and
     * Title both carry the text, HelpAndSupportId is empty, and Type is 1.
     */
    private void addFeedbackAPI(final String ans) {
        String url = "https://api.example/api/HelpAndSupport/Post";
        InternetManager manager = new InternetManager(url);
        Calendar cal = Calendar.getInstance();
        int feedtype = 1;
        Date date = cal.getTime();
        // The 'Z' is a literal character in the pattern; the time itself is formatted in the
        // device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        String CreateTime = sdf.format(date);
        System.out.println("19112015:CreateTime" + CreateTime);
        String[] name = new String[]{"HelpAndSupportId", "PatientRecordId", "CreateTime", "Message",
                "Title", "Email", "PhoneNumber", "Name", "Type"};
        String[] value = new String[]{"", PrefernceManager.getSignUpUserId(mActivity), CreateTime, ans, ans, PrefernceManager.getprofile_pref_email(mActivity),
                PrefernceManager.getprofile_pref_mobile_number(mActivity), PrefernceManager.getprofile_pref_fname(mActivity), String.valueOf(feedtype)};

        manager.getResponsePOSTNoProgressBar(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("10072015:TestResult API FeedBackResponse::" + successResponse);
                try {
                    JSONObject jsonObjDetails = new JSONObject(successResponse);
                    String message = jsonObjDetails.optString("Message");
                    // Only a "Message" equal to Success, ignoring case, counts. That re-fetches
                    // the thread, which rebuilds the adapter.
                    if (message.equalsIgnoreCase("Success")) {
                        chatText.setText("");
                        getFeedbackListApiCall();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // An unparsable reply shows the same error as a non-success message, while a
                    // transport failure shows a different one.
                    Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void responseFailure(String failureResponse) {

                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

            }
        });

    }
}

/*
 * Shows a profile header with the user's first name and a remotely loaded picture above a
 * help-and-support chat list, and lets the user post new messages to it. onCreateView inflates the
 * layout, then initialiseUI binds the views and listeners, calls setHelpView (which installs the
 * send handler and requests the message history) and requests the profile only when a connection
 * is available. A history response replaces helpModelArrayList and setAdapter rebuilds the list
 * from it. A successful post requests the history again, so the new message appears only after the
 * server has stored it. mManager, recyclerView and helpchatAdapter are shared between the touch
 * listeners and the network callbacks.
 */
package com.prinotro.kihmarl.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.prinotro.kihmarl.constants.URLConstants;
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

public class ProfileFragmentNew extends Fragment implements URLConstants, JsonTagConstants, APIConstants {

    private Menu menu;
    private ImageView imgEdit;
    private RecyclerView recyclerView;
    private LinearLayoutManager mManager;
    private AppBarLayout mAppBarLayout;
    private HelpChatAdapter helpchatAdapter;
    private EditText chatText;
    private ImageView buttonSend;
    private TextView txtName;
    private ImageView profile_image;
    private ImageView imgBack;
    private ProgressBar progressBar;
    private RelativeLayout rela1;
    private View mRootView;
    private Activity mActivity;
    /**
     * Chat history in display order; each successful history response replaces it with a new list
     * instead of appending, and setAdapter reverses it in place.
     */
    private ArrayList<HelpModel> helpModelArrayList = new ArrayList<>();
    /**
     * Overwritten by every getModelValues call; each call stores a new instance, so list entries
     * never share one object.
     */
    private HelpModel helpModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_profilehelp, container, false);
        // Captured before initialiseUI because the listeners and network callbacks set up there
        // all use it as their Context.
        mActivity = getActivity();
        initialiseUI();

        return mRootView;
    }

    private void initialiseUI() {

        Toolbar toolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        profile_image = (ImageView) mRootView.findViewById(R.id.profile_image);
        progressBar = (ProgressBar) mRootView.findViewById(R.id.prgressBar1);
        buttonSend = (ImageView) mRootView.findViewById(R.id.send);
        imgEdit = (ImageView) mRootView.findViewById(R.id.imgEdit);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.msgview);
        chatText = (EditText) mRootView.findViewById(R.id.msg);
        imgBack = (ImageView) mRootView.findViewById(R.id.custom_header_iv_left);
        rela1 = (RelativeLayout) mRootView.findViewById(R.id.rela1);
        mAppBarLayout = (AppBarLayout) mRootView.findViewById(R.id.app_bar);

        rela1.setVisibility(View.GONE);

        // With stackFromEnd on and reverse layout off, item 0 stays at the top while a short chat
        // is pinned to the bottom, next to the input field.
        mManager = new LinearLayoutManager(mActivity);
        mManager.setReverseLayout(false);
        // Tells RecyclerView that content changes never change its own size, so it can skip
        // re-measuring when the adapter is swapped.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mManager);
        mManager.setStackFromEnd(true);
        chatText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the scrolling parent from intercepting the rest of this gesture, so the
                // input field receives it.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                mAppBarLayout.setExpanded(false);
                // helpchatAdapter stays null until a history response or a send creates it, so a
                // touch before then throws here and the empty catch ignores it; the target index
                // getItemCount() is one past the last item.
                try {
                    mManager.smoothScrollToPosition(recyclerView, null, helpchatAdapter.getItemCount());
                } catch (Exception e) {

                }
                // Returning false leaves the event unconsumed, so the EditText still handles focus
                // and cursor placement.
                return false;
            }
        });
        txtName = (TextView) mRootView.findViewById(R.id.txtName);
        txtName.setText("Welcome " + PrefernceManager.getprofile_pref_fname(mActivity));
        imgBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        imgEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);

                // Opens the profile edit screen from a touch listener; returning false afterwards
                // still lets the image process the event.
                Intent intent = new Intent(mActivity, ProfileViewEditOnly.class);


                startActivity(intent);
                return false;
            }
        });
        // scrollRange is read once on the first callback; verticalOffset runs from 0 when expanded
        // to minus that range when collapsed, so for a range of 300 the sum is 0 only at an offset
        // of -300, which sets isShow.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;


            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //Initialize the size of the scroll
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                //Check if the view is collapsed
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                } else if (isShow) {
                    isShow = false;
                }
            }
        });

        // Runs before the connection check below, so the history request is issued whether or not
        // a connection is detected.
        setHelpView();

        if (Utils.checkInternetConnection(mActivity)) {
            getProfileApi();
        } else
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg),
                    Toast.LENGTH_LONG).show();
    }

    /*
 * Method to call this service API
 */
    private void getProfileApi() {
        // The profile is looked up by the user id stored at sign-up; the response arrives
        // asynchronously on the listener below.
        InternetManager profileManager = new InternetManager("https://api.service.example/api/Settings/UserProfileView?userId="
                + PrefernceManager.getSignUpUserId(mActivity));
        profileManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:" + successResponse);

                try {

                    System.out.println("Try block:jsonArray" + successResponse.toString());

                    JSONObject jsonObject = new JSONObject(successResponse);
                    System.out.println("08122015:jsonObject:" + jsonObject);

                    // Image holds a path relative to the API host; it is appended to the host to
                    // form the picture URL, and the progress bar is passed along with the target
                    // view.
                    String imageurl = jsonObject.optString("Image");

                    Utils.setImageProfile(mActivity, "https://api.service.example/" + imageurl, profile_image, progressBar);

                    System.out.println("https://api.service.example/" + PrefernceManager.getaData(mActivity, "Profileimg") + "252525");

                } catch (Exception e) {
                    // Any parse failure of the profile response shows the generic server error
                    // toast.
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }

        });
    }

    /**
     * Installs the send handler, then starts the first history request; initialiseUI calls it
     * once.
     */
    public void setHelpView() {
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The text is trimmed before the field is cleared, so whitespace-only input counts
                // as empty and shows the chat_warn toast instead of posting.
                String message = chatText.getText().toString().trim();

                chatText.setText("");
                Utils.hideKeyBoard(mActivity);
                if (!message.equals("")) {
                    // Rebinds an adapter over the current history with a flag of 1, where
                    // setAdapter passes 0, and scrolls to its end before posting.
                    helpchatAdapter = new HelpChatAdapter(helpModelArrayList, 1);
                    recyclerView.setAdapter(helpchatAdapter);

                    mManager.smoothScrollToPosition(recyclerView, null, helpchatAdapter.getItemCount());

                    addFeedbackAPI(message);

                } else {
                    CharSequence text = getText(R.string.chat_warn);
                    int duration = Toast.LENGTH_LONG;

                    Toast toast = Toast.makeText(mActivity, text, duration);
                    toast.show();
                }
            }
        });
        getFeedbackListApiCall();
    }

    public void setAdapter() {
        // Each call flips helpModelArrayList in place, so it must run exactly once per freshly
        // loaded list; getFeedbackListApiCall supplies a new list every time.
        Collections.reverse(helpModelArrayList);

        helpchatAdapter = new HelpChatAdapter(helpModelArrayList, 0);
        recyclerView.setAdapter(helpchatAdapter);
        // Jumps without animation to the last index, e.g. 4 for five messages; this method only
        // runs after a non-empty response, so the index is never negative.
        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);

        // Collapsing the app bar gives the loaded messages the most room.
        if (!helpModelArrayList.isEmpty()) {
            mAppBarLayout.setExpanded(false);

        }
        // Nested scrolling lets list scrolls drive the app bar; it is enabled here only on
        // Lollipop and later, while an empty history disables it on any version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recyclerView.setNestedScrollingEnabled(true);
        }
    }

    /*
     * Method to call this service API
     */

    private void getFeedbackListApiCall() {
        // Built fresh per request and final so the callback can fill it; it replaces
        // helpModelArrayList only after the whole array parses, so a failure midway keeps the
        // previous history shown.
        final ArrayList<HelpModel> newList = new ArrayList<>();
        InternetManager feedbackListManager = new InternetManager("https://api.service.example/api/HelpAndSupport/Get/"
                + PrefernceManager.getSignUpUserId(mActivity) + "?Type=1&count=0");
        feedbackListManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:" + successResponse);
                try {

                    JSONArray jsonArray = new JSONArray(successResponse);
                    // An empty array leaves the current list and adapter untouched and only turns
                    // off nested scrolling.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            newList.add(getModelValues(jsonObject));
                            // This second getModelValues call builds a separate model only for
                            // printing; it is not stored.
                            System.out.println(getModelValues(jsonObject) + "values-------------");
                        }
                        helpModelArrayList = newList;
                        setAdapter();
                    } else {
                        recyclerView.setNestedScrollingEnabled(false);

                    }


                } catch (Exception e) {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }

        });
    }

    /**
     * optString is used for all three fields, so a missing key does not throw and the object still
     * becomes a model.
     */
    private HelpModel getModelValues(JSONObject jsonObject) {
        helpModel = new HelpModel();
        helpModel.setmCreateTime(jsonObject.optString("CreateTime"));
        helpModel.setmMessage(jsonObject.optString("Message"));
        helpModel.setmComment(jsonObject.optString("Comment"));

        return helpModel;
    }

    /*
* Method to call this service API
*/
    private void addFeedbackAPI(String message) {

        InternetManager feedbackManager = new InternetManager("https://api.service.example/api/HelpAndSupport/Post");
        Calendar cal = Calendar.getInstance();
        int feedtype = 1;
        Date date = cal.getTime();
        // SimpleDateFormat formats in the device's default time zone; the quoted Z is appended as
        // literal text, not computed from the date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        String CreateTime = sdf.format(date);
        System.out.println("19112015:CreateTime" + CreateTime);
        // name and value are parallel arrays of nine entries; index i of one pairs with index i of
        // the other, so both must change together and keep their order.
        String[] name = {"HelpAndSupportId", "PatientRecordId", "CreateTime",
                "Message", "Title", "Email", "PhoneNumber", "Name",
                "Type"};

        // The trimmed message is sent as both Message and Title; the remaining fields come from
        // stored profile preferences.
        String[] value = {"", PrefernceManager.getSignUpUserId(mActivity), CreateTime, message,
                message, PrefernceManager.getprofile_pref_email(mActivity),
                PrefernceManager.getprofile_pref_mobile_number(mActivity),
                PrefernceManager.getprofile_pref_fname(mActivity),
                String.valueOf(feedtype)};

        feedbackManager.getResponsePOSTNoProgressBar(mActivity, name, value, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("10072015:TestResult API FeedBackResponse::" + successResponse);
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    String messageValue = jsonObject.optString("Message");
                    // Only a Message of Success, in any letter case, counts as stored; the field
                    // is cleared and the history reloaded, which replaces the list and adapter.
                    if (messageValue.equalsIgnoreCase("Success")) {
                        chatText.setText("");
                        getFeedbackListApiCall();
                    } else {
                        // A different Message or an unparsable body shows allergy_error_msg, while
                        // a transport failure shows medicine_errormsg.
                        Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg),
                                Toast.LENGTH_LONG).show();
                    }


                } catch (Exception e) {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.allergy_error_msg),
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg),
                        Toast.LENGTH_LONG).show();

            }
        });

    }

}

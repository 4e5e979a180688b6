/*
 * Drives a symptom-checker chat screen. The user picks symptoms from an autocomplete list, and
 * each pick or tap on the next arrow posts the chosen symptoms to a remote diagnosis service,
 * which answers with a follow-up question, answer choices and ranked conditions. The symptom
 * catalogue is fetched once and cached in preferences, then parsed into parallel name and model
 * lists that back the autocomplete. Nearly all state lives in static fields, so static helpers and
 * adapters can reach the views, the chosen symptom ids, the chat list and the local database
 * without an instance. Conditions from each reply are written to the local database, where
 * getConditionDB reads them, and the question counter, flag, chat list and speaker toggle are
 * reset whenever the screen is left.
 */
package com.prinotro.kihmarl.activities.infermedica;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.localDB.MedienDB;
import com.prinotro.kihmarl.adapters.ChatMessage;
import com.prinotro.kihmarl.adapters.InfermedicaAdapter;
import com.prinotro.kihmarl.adapters.InfermedicaItemAdapter;
import com.prinotro.kihmarl.adapters.MessageAdapter;
import com.prinotro.kihmarl.animations.AVLoadingIndicatorView;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.InfermedicaModel;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.Years;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every time user enter symptoms it shows quastion based on symptoms
 */
public class InfermedicaQuastionActivity extends ActionBarActivity implements APIConstants,JsonTagConstants{


    /**
     * infermedicasymModelArrayList holds the whole symptom catalogue in the same order as
     * searchStrings. The other two lists are recreated on each diagnosis request, and
     * infermedicaModelArrayList then takes the parsed answer choices.
     */
    private static ArrayList<InfermedicaModel> infermedicaModelArrayList,conditionsModelArrayList,infermedicasymModelArrayList;
    private static ListView listView;
    private static GridView lvList;
    public static GridView relTags;
    public static Activity mActivity;
    private static AVLoadingIndicatorView loadingIndicator;
    /**
     * Scratch model shared by the three parsing helpers. Each call replaces it with a new instance
     * before filling it, so the objects they return are distinct.
     */
    public static InfermedicaModel infermedicaModel;
    public static MedienDB db;
    private static ScrollView scroll;
    /**
     * symtomsarray holds the chosen symptom names and symtomsidss their ids in the same order.
     * symtomsid ends up referring to symtomsidss, and choice_id carries one answer per id.
     */
    public static ArrayList<String> symtomsid,choice_id,symtomsidss,symtomsarray;
    public static JSONArray evidenceArray;
    public static String symptomsID;
    /**
     * Age in whole years as built by getAge, e.g. "34Y". The trailing Y is stripped only when a
     * request is built.
     */
    private static String age;
    public static TextView txt_qus;
    /**
     * Counts answered questions; getConditionDB moves to the conditions screen once it reaches 10.
     * It is reset together with flag whenever the screen is left.
     */
    public static int qusCount=0;
    public static String flag="0";
    public static ImageView imgNext;
    /**
     * Side of the next chat bubble. sendChat flips it after each message, so messages alternate
     * sides unless a caller sets it back to true.
     */
    static boolean isMine = true;
    public static ArrayAdapter<ChatMessage> adapter;
    public static List<ChatMessage> chatMessages;
    private AutoCompleteTextView txtSearch;
    public static ArrayList<String> searchStrings;
    /**
     * Index in searchStrings of the name picked in the autocomplete box.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. mActivity and the open database must exist before initialiseUI,
        // which may parse cached symptoms at once, and getAge reads the profile through mActivity.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infermedicaquastion);
        mActivity=InfermedicaQuastionActivity.this;
        db=new MedienDB(mActivity);
        db.open();
        initialiseUI();
        age=getAge();
        setActionBar();
    }

    /**
     * UI initializition
     */
    public void initialiseUI()
    {
        TextView title_text = (TextView) findViewById(R.id.custom_header_title_text);
        title_text.setText(getResources().getString(R.string.qus_txt));
        txt_qus= (TextView) findViewById(R.id.qus_txt);
        relTags= (GridView) findViewById(R.id.reltags);
        loadingIndicator = (AVLoadingIndicatorView)findViewById(R.id.webview1);
        scroll= (ScrollView) findViewById(R.id.scroll);
        imgNext=(ImageView) findViewById(R.id.imgNext);
        txtSearch = (AutoCompleteTextView) findViewById(R.id.txtsearch);
        chatMessages = new ArrayList<ChatMessage>();
        scroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
            }
        });
        listView = (ListView) findViewById(R.id.list_msg);
        lvList=(GridView) findViewById(R.id.lvlist);
        adapter = new MessageAdapter(this, R.layout.item_chat_left, chatMessages);
        listView.setAdapter(adapter);
        // An empty value is taken to mean no cached catalogue, which triggers a network fetch.
        // Otherwise the cached JSON is parsed directly and no request is sent.
        String value=PrefernceManager.get_symptoms(mActivity);
        if(value.equals(""))
        {
            if(Utils.checkInternetConnection(mActivity))
            {
                getSymptomsAPI();
            }
            else
            {
                Toast.makeText(mActivity,getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }

        }else
        {
            setAPIValue(value);
        }
    }

    /**
     * API call for get symptoms
     */
    public void getSymptomsAPI()
    {
        try
        {
            InternetManager manager=new InternetManager("https://api.infermedica.com/v2/symptoms");

            // On success the raw JSON is stored in preferences before parsing, so later visits
            // take the cached branch of initialiseUI. Failures and exceptions are ignored, leaving
            // the search box without suggestions.
            manager.getResponseHeader(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String successResponse) {
                    System.out.println(successResponse+"1742017"+" ::");
                    PrefernceManager.save_symptoms(mActivity,successResponse);

                    setAPIValue(successResponse);
                }

                @Override
                public void responseFailure(String failureResponse) {

                }
            });
        }catch (Exception e)
        {

        }
    }

    /**
     * Set the symptoms values in array list
     * @param successResponse
     */
    public void setAPIValue(String successResponse)
    {
        // All four lists are recreated, so any symptoms already chosen are dropped when the
        // catalogue is parsed again.
        infermedicasymModelArrayList=new ArrayList<>();
        searchStrings=new ArrayList<>();
        symtomsidss=new ArrayList<>();
        symtomsarray=new ArrayList<>();
        try
        {
            JSONArray jsonArray=new JSONArray(successResponse);
            if(jsonArray.length()>0)
            {
                // Each entry is appended to both lists in the same step, so index i in
                // searchStrings names the model at index i. The pick handlers rely on this to map
                // a chosen name back to its id. For example, the third element
                // {"id":"a","name":"Headache"} lands at index 2 of both lists.
                for(int i=0;i<jsonArray.length();i++)
                {
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    infermedicasymModelArrayList.add(getModelSValues(jsonObject));
                    searchStrings.add(infermedicasymModelArrayList.get(i).getmName());

                }
            }
            // A malformed response throws before this call is reached, so the autocomplete then
            // stays without an adapter.
            setAutoSerach();
        }catch (JSONException e)
        {

        }
    }

    /**
     * Set autocomplete
     */
    private void setAutoSerach() {
        ArrayAdapter adapter = new ArrayAdapter<String>
                (mActivity, android.R.layout.simple_list_item_1,searchStrings);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Suggestions appear after a single typed character.
        txtSearch.setThreshold(1);
        txtSearch.setAdapter(adapter);
        txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
                txtSearch.showDropDown();
                // Finds the picked name by exact text match. If names repeat, the last matching
                // index wins, since the loop does not stop early.
                for(int i=0;i<searchStrings.size();i++){

                    if(txtSearch.getText().toString().equals(searchStrings.get(i)))
                    {
                        position=i;
                    }
                }
                // Names, not ids, are compared to reject a symptom chosen twice. The box is
                // cleared in either case.
                if(symtomsarray.contains(txtSearch.getText().toString()))
                {
                    Toast.makeText(mActivity, "You already have selected this symptom", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Adding the name and the id together keeps symtomsarray and symtomsidss
                    // aligned. setSymptomsVale then refreshes the chips and requests the next
                    // question.
                    symtomsarray.add(searchStrings.get(position));
                    symtomsidss.add(infermedicasymModelArrayList.get(position).getmId());
                    setSymptomsVale();
                }
                txtSearch.setText("");
                Utils.hideKeyBoard(mActivity);

            }
        });
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                txtSearch.showDropDown();
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    if(!(txtSearch.getText().toString().equals("")))
                    {
                        // Reset to -1 so that typed text matching no catalogue name is dropped
                        // silently instead of reusing an earlier pick.
                        position=-1;
                        for(int i=0;i<searchStrings.size();i++)
                        {

                            if(txtSearch.getText().toString().equals(searchStrings.get(i)))
                            {
                                position=i;
                            }
                        }
                        if(symtomsarray.contains(txtSearch.getText().toString()))
                        {
                            Toast.makeText(mActivity, "You already have selected this symptom", Toast.LENGTH_SHORT).show();
                        }
                        else if(position>=0)
                        {
                            symtomsarray.add(searchStrings.get(position));
                            symtomsidss.add(infermedicasymModelArrayList.get(position).getmId());
                            setSymptomsVale();
                        }
                        txtSearch.setText("");
                        Utils.hideKeyBoard(mActivity);
                    }else
                    {
                        Toast.makeText(mActivity,getResources().getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                        Utils.hideKeyBoard(mActivity);
                    }
                }

                // Returning false lets the keyboard action continue with its default handling.
                return false;
            }
        });

    }

    /**
     * Set the symptoms value while enter the symptoms
     */
    public static void setSymptomsVale()
    {
        // With nothing selected, the id and choice lists are emptied and all result views are
        // hidden.
        if(symtomsarray.isEmpty())
        {
            symtomsid=new ArrayList<>();
            choice_id=new ArrayList<>();
            lvList.setVisibility(View.GONE);
            imgNext.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            relTags.setVisibility(View.GONE);
        }else
        {
            lvList.setVisibility(View.VISIBLE);
            imgNext.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            relTags.setVisibility(View.VISIBLE);
            // The chip grid is rebuilt from the full name list on every call.
            InfermedicaAdapter adapter=new InfermedicaAdapter(mActivity,symtomsarray,"main");
            lvList.setAdapter(adapter);
            Utils.setGridViewHeightBasedOnChildren(lvList, 3);
            // symtomsid now refers to the same list as symtomsidss, so later picks are visible
            // through both without copying.
            symtomsid=symtomsidss;
            // Must run after symtomsid is set, so that choice_id has exactly one entry per symptom
            // id for getEvidenceObject.
            markSymptomsPresent();
            // Without a connection, no request is sent and no message is shown.
            if(Utils.checkInternetConnection(mActivity))
            {
                loading();
                getQuastionAPI(symtomsid, choice_id);
            }
            // The listener is replaced on every call. A tap resends the full symptom list with
            // every choice set to present, asking for the next question.
            imgNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markSymptomsPresent();
                    if(Utils.checkInternetConnection(mActivity))
                    {
                        loading();
                        getQuastionAPI(symtomsid, choice_id);
                    }

                }
            });
        }

    }
    /**
     * Appends one bubble whose side comes from isMine, then flips isMine, so two calls in a row
     * land on opposite sides. The chat list is then resized to its content and the choices grid
     * moved to its last item.
     */
    public static void sendChat(String chatmessage) {
        ChatMessage chatMessage = new ChatMessage(chatmessage, isMine);
        chatMessages.add(chatMessage);
        adapter.notifyDataSetChanged();
        if(isMine) {
            isMine = false;
        } else {
            isMine = true;
        }
        Utils.setListViewChatOnHeight(listView);
        relTags.setSelection(infermedicaModelArrayList.size() - 1);
    }
    /**
     * Set the model values of symptoms
     * @param jsonObject
     * @return
     */
    private InfermedicaModel getModelSValues(JSONObject jsonObject)
    {
        try{
            infermedicaModel=new InfermedicaModel();
            // optString yields an empty string for a missing key. A catalogue entry without a name
            // therefore adds a blank suggestion instead of failing.
            infermedicaModel.setmId(jsonObject.optString("id"));
            infermedicaModel.setmName(jsonObject.optString("name"));
            infermedicaModel.setmCategory(jsonObject.optString("category"));
        }catch (Exception e)
        {
            e.printStackTrace();

        }
        return infermedicaModel;
    }

    /**
     * Set Acion bar
     */
    public void setActionBar()
    {
        // Replaces the standard action bar title with a custom header holding a back arrow and a
        // history button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.symptoms));
        ImageView imgView=(ImageView)mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        ImageView custom_header_iv_right=(ImageView)mCustomView.findViewById(R.id.custom_header_iv_right);
        custom_header_iv_right.setVisibility(View.VISIBLE);
        custom_header_iv_right.setBackgroundResource(R.drawable.history_log);
        custom_header_iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent=new Intent(mActivity,InfermedicaHistoryActivity.class);
                mActivity.startActivity(mIntent);
            }
        });
        // The header back arrow finishes the screen and clears the conditions table, counters,
        // chat list and speaker toggle. The statics outlive this instance, so a new visit would
        // otherwise start mid-conversation.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Utils.hideKeyBoard(mActivity);
                db.clearConditions();
                qusCount=0;
                flag="0";
                chatMessages.clear();
                isMine = true;
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }
    /**
     * Posts one diagnosis request built from parallel lists. For ids [a, b] and choices [present,
     * present], the evidence is
     * [{"id":"a","choice_id":"present"},{"id":"b","choice_id":"present"}]. The parameters shadow
     * the static fields, but getEvidenceObject reads the statics, so callers pass those same
     * lists.
     */
    public static void getQuastionAPI(ArrayList<String> symtomsid,ArrayList<String> choice_id)
    {
        infermedicaModelArrayList=new ArrayList<>();
        conditionsModelArrayList=new ArrayList<>();
        evidenceArray= new JSONArray();
        JSONObject evidenceObject=new JSONObject();
        for (int i = 0; i <symtomsid.size(); i++) {

            evidenceObject = getEvidenceObject(i);
            evidenceArray.put(evidenceObject);
        }
        InternetManager manager=new InternetManager("https://api.infermedica.com/v2/diagnosis");
        // Gender is lowercased, and an age string such as "34Y" becomes "34". Extras are sent as a
        // literal JSON object string.
        String gender=PrefernceManager.getprofile_pref_gender(mActivity).toLowerCase();
        String[] name={"sex","age","evidence","extras"};
        String[] value={gender,age.replace("Y",""),evidenceArray.toString(),"{\"ignore_groups\":true}"};
        manager.getResponsePOSTHeaderNoProgress(mActivity, name,value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {

                System.out.println("10072015:API Response::"+successResponse);
                try
                {
                    ArrayList<InfermedicaModel> conditionsList=new ArrayList<>();
                    ArrayList<InfermedicaModel> choicesList=new ArrayList<>();
                    JSONObject jsonObject=new JSONObject(successResponse);
                    JSONObject jsonObject2=jsonObject.getJSONObject("question");
                    JSONArray conditions=jsonObject.getJSONArray("conditions");
                    String qus_txt=jsonObject2.optString("text");
                    txt_qus.setText(qus_txt);

                    try
                    {
                        // When the chat already has a bubble, the last one is removed and isMine
                        // reset, so the new question replaces it on the same side instead of
                        // stacking. Any exception here is swallowed so that parsing continues.
                        if(chatMessages.size()>0)
                        {
                            chatMessages.remove(chatMessages.size()-1);
                            isMine=true;
                            InfermedicaQuastionActivity.sendChat(qus_txt);
                        }
                        else
                        {
                            InfermedicaQuastionActivity.sendChat(qus_txt);
                        }
                    }catch (Exception e)
                    {
                        
                    }
                    JSONArray jsonArray=jsonObject2.getJSONArray("items");
                    // The conditions table is cleared before inserting, so it holds only the
                    // newest reply's ranking.
                    db.clearConditions();
                    for(int j=0;j<conditions.length();j++)
                    {
                        JSONObject jsonObjectValue=conditions.getJSONObject(j);
                        conditionsList.add(getModelConditions(jsonObjectValue));
                        // Index j matches because conditionsList is created empty for every
                        // reply.
                        db.insertconditions(conditionsList.get(j).getmConditionid(), conditionsList.get(j).
                                getmConditionname(), conditionsList.get(j).getmConditionprobability());

                    }
                    // Choices from every question item are flattened into one list. symptomsID
                    // keeps only the id of the last item.
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        symptomsID = jsonObject1.getString("id");
                        JSONArray jsonArray1=jsonObject1.getJSONArray("choices");

                        for(int j=0;j<jsonArray1.length();j++)
                        {
                            JSONObject jsonObjectValue = jsonArray1.getJSONObject(j);
                            choicesList.add(getModelValues(jsonObjectValue));

                        }
                    }
                    // The loading indicator is hidden once a response parses this far; a
                    // parse failure hides it in the catch below.
                    loadingIndicator.setVisibility(View.GONE);
                    infermedicaModelArrayList=choicesList;
                    // An empty choice list leaves the previous grid adapter in place.
                    if(!(infermedicaModelArrayList.isEmpty())) {
                        InfermedicaItemAdapter adapter = new InfermedicaItemAdapter(mActivity, infermedicaModelArrayList);
                        relTags.setAdapter(adapter);
                        scroll.fullScroll(View.FOCUS_DOWN);
                        relTags.setVisibility(View.VISIBLE);
                    }

                }catch (Exception e)
                {
                    loadingIndicator.setVisibility(View.GONE);
                    // A reply missing its question, conditions or items array ends up here and
                    // shows a generic error toast.
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void responseFailure(String failureResponse) {
                // Shows the same generic error message as a parse failure.
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * setting model values
     * @param jsonObject
     * @return
     */
    private static InfermedicaModel getModelValues(JSONObject jsonObject)
    {
        try{
            infermedicaModel=new InfermedicaModel();
            // Maps one answer choice, storing its id and label as the item id and name.
            infermedicaModel.setmItemID(jsonObject.optString("id"));
            infermedicaModel.setmItemName(jsonObject.optString("label"));
        }catch (Exception e)
        {
            e.printStackTrace();

        }
        return infermedicaModel;
    }

    /**
     * setting model values of recommended conditions
     * @param jsonObject
     * @return
     */
    private static InfermedicaModel getModelConditions(JSONObject jsonObject)
    {
        try{
            infermedicaModel=new InfermedicaModel();
            infermedicaModel.setmConditionid(jsonObject.optString("id"));
            infermedicaModel.setmConditionname(jsonObject.optString("name"));
            // The probability is kept as text; getConditionDB later parses it with Float.valueOf.
            infermedicaModel.setmConditionprobability(jsonObject.optString("probability"));
        }catch (Exception e)
        {
            e.printStackTrace();

        }
        return infermedicaModel;
    }

    /**
     * Mark every selected symptom as present
     */
    public static void markSymptomsPresent()
    {

        // Rebuilt from scratch, so afterwards its size equals that of symtomsid; for example, two
        // selected ids give [present, present].
        choice_id = new ArrayList<>();
        for (int i = 0; i < symtomsid.size(); i++) {
            choice_id.add("present");
        }

    }

    /**
     * Get the user age
     * @return
     */
    private String getAge()
    {
        // Expects the stored birth date reformatted as day/month/year, e.g. "17/05/1990", which
        // the split turns into year 1990, month 5 and day 17.
        String birthdate = Utils.dateFormatConversion(PrefernceManager.getprofile_pref_dob(mActivity),
                "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy");
        String[] arrray = birthdate.split("/");
        int year = Integer.valueOf(arrray[2]);
        int monthOfYear = Integer.valueOf(arrray[1]);
        int dayOfMonth = Integer.valueOf(arrray[0]);
        LocalDate birthDate = new LocalDate(year, monthOfYear, dayOfMonth);//Birth date
        LocalDate now = new LocalDate();
        // Years prints in ISO period form such as P34Y. Stripping the P leaves "34Y", and
        // getQuastionAPI later strips the Y.
        Years age =Years.yearsBetween(birthDate , now);
        System.out.println(age+"  5445");
        return String.valueOf(age).replace("P","");
    }

    /**
     * Build the evidence object for the symptom at the given position
     * @param position
     * @return
     */
    public static JSONObject getEvidenceObject(int position) {
        // If position is beyond either list, the exception is swallowed and the object is returned
        // missing one or both keys.
        JSONObject evidence=new JSONObject();
        try {

            evidence.put("id", symtomsid.get(position));
            evidence.put("choice_id", choice_id.get(position));
        }catch (Exception e)
        {

        }

        return evidence;
    }

    /**
     * Get the recommended conditions from local DB.
     */
    public static void getConditionDB()
    {
        System.out.println(qusCount+"count 1942017");
        // After ten questions, the conditions screen opens regardless of probabilities and all
        // shared state is reset.
        if(qusCount>=10)
        {
            Intent mIntent=new Intent(mActivity,InfermedicaConditionActivity.class);
            mActivity.startActivity(mIntent);
            mActivity.finish();
            Utils.hideKeyBoard(mActivity);
            qusCount=0;
            flag="0";
            chatMessages.clear();
            isMine = true;
        }
        else {
            // Otherwise, the first cached condition with a probability of at least 0.90 ends the
            // questions: "0.93" qualifies and "0.85" does not. A non-numeric probability makes
            // Float.valueOf throw out of this method.
            List<InfermedicaModel> cachedConditions=db.getConditions();
            if(!cachedConditions.isEmpty())
            {
                for(InfermedicaModel condition : cachedConditions)
                {
                    if(Float.valueOf(condition.getmConditionprobability())>=0.90)
                    {
                        Intent mIntent=new Intent(mActivity,InfermedicaConditionActivity.class);
                        mActivity.startActivity(mIntent);
                        Utils.hideKeyBoard(mActivity);
                        qusCount=0;
                        flag="0";
                        chatMessages.clear();
                        isMine = true;
                        mActivity.finish();
                        // The break stops at the first match, so only one conditions screen is
                        // started.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Show the loading symbol
     */
    public static void loading()
    {
        // Shown before each diagnosis request and hidden again in the response handler.
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Animation for grid
     */
    public static void animationGrid()
    {
        // Slides the choices grid in and selects its last item.
        Animation a1 = AnimationUtils.loadAnimation(mActivity, R.anim.push_down_in);
        relTags.setAnimation(a1);
        relTags.setVisibility(View.VISIBLE);
        relTags.setSelection(infermedicaModelArrayList.size() - 1);
    }

    @Override
    public void onBackPressed() {
        // System back resets the same shared state as the header back arrow, since the static
        // fields survive this activity.
        super.onBackPressed();
        db.clearConditions();
        qusCount=0;
        flag="0";
        chatMessages.clear();
        isMine = true;
    }
}

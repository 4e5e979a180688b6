/*
 * Shows the signed-in user's order history in a list and fetches it again from the shop API each
 * time the screen resumes. onCreate opens the local cart database, builds a custom header whose
 * badge shows the cart item count, and creates the list state. onResume then checks connectivity
 * and calls getOrderHistoryApi. Its success callback rebuilds orderHisModelArrayList from the JSON
 * array through getModelValues and binds a new adapter in setAdaper. The Android lifecycle runs
 * onCreate before onResume, so listView and the list already exist when the first response
 * arrives.
 */
package com.prinotro.kihmarl.activities.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.localDB.MedienDB;
import com.prinotro.kihmarl.adapters.OrderHistoryListAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.OrderCartModel;
import com.prinotro.kihmarl.models.OrderHistoryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderHistoryActivity extends AppCompatActivity implements JsonTagConstants , APIConstants{

    /**
     * Local database, used here only to count cart rows for the header badge.
     */
    private MedienDB db;
    private Activity mActivity;
    private ListView listView;
    private ArrayList<OrderCartModel> orderModel;
    private TextView txt_badge;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Reassigned by getModelValues for every parsed order, so it only ever holds the last one
     * parsed.
     */
    OrderHistoryModel orderHisModel;
    /**
     * The same list object is handed to each adapter; it is cleared and refilled on every
     * successful response.
     */
    ArrayList<OrderHistoryModel> orderHisModelArrayList;
    private OrderHistoryListAdapter mOrderHistoryAdapter;
    Toolbar toolbar;
    private int offSet=10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oderhistorylist);
	    mActivity = this;
	    db = new MedienDB(mActivity);
	    // Must be opened before setActionBar, because getCartCount queries it.
	    db.open();
	    setActionBar();
        initialiseUI();
    }
    private void initialiseUI() {
        orderModel = new ArrayList<>();
       listView = (ListView) findViewById(R.id.list);
	    orderHisModelArrayList=new ArrayList<>();
    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }
/**
 * The user id stored in preferences goes into the query string, and the body is parsed as a
 * top-level JSON array. If the body is not an array, the exception fires before the list is
 * cleared, so the previous rows stay on screen and an error toast appears.
 */
private void getOrderHistoryApi(){
    InternetManager manager = new InternetManager("https://shopapi.example/api/Order/OrderDetails?userid="+PrefernceManager.getSignUpUserId(mActivity));
    manager.getResponse(mActivity, new InternetManager.ResponseListener() {
        @Override
        public void responseSuccess(String successResponse) {
            System.out.println("11012016:getOrderHistoryApi:Response:" + successResponse);

            try {


                JSONArray jsonArray=new JSONArray(successResponse);
                System.out.println("11012016:getOrderHistoryApi:jsonArray:" +jsonArray);
                // Cleared so that repeated onResume refreshes replace the rows instead of
                // appending duplicates.
                orderHisModelArrayList.clear();

                for (int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    orderHisModelArrayList.add(getModelValues(jsonObject));
                }

                setAdaper();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void responseFailure(String failureResponse) {

        }
    });
}
    /**
     * optString yields an empty string for a missing key, so an order lacking a field gets ""
     * rather than throwing and aborting the whole list.
     */
    private OrderHistoryModel getModelValues(JSONObject jsonObject) {
        orderHisModel = new OrderHistoryModel();
        orderHisModel.setmId(jsonObject.optString("OrderDetailId"));
        orderHisModel.setmCreatedDate(jsonObject.optString("OrderDetailDate"));
        orderHisModel.setmIsCompleted(jsonObject.optString("OrderDetailStatusName"));
        orderHisModel.setmTotalCount(jsonObject.optString("OrderDetailCount"));
        orderHisModel.setmTotalPrice(jsonObject.optString("proprice"));
        orderHisModel.setmItem(jsonObject.optString("Itemname"));

        return orderHisModel;
    }
    /**
     * A new adapter is built each time rather than notifying the old one, which rebinds the whole
     * list.
     */
    private void setAdaper() {

        mOrderHistoryAdapter=new OrderHistoryListAdapter(mActivity,orderHisModelArrayList);
        listView.setAdapter(mOrderHistoryAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and on every return to this screen. When offline, the current list
        // is left as it is and only a toast is shown.
        if (Utils.checkInternetConnection(mActivity)) {
           getOrderHistoryApi();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }

    }


    /**
     * The cart and order icons are hidden on this screen, so their click handlers stay attached
     * but cannot be reached. The left arrow hides the keyboard and closes the screen.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.order_history));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        ImageView imgCart = (ImageView) mCustomView.findViewById(R.id.imgCart);
        ImageView imgOrderHisotry = (ImageView) mCustomView.findViewById(R.id.imgOrder);
        txt_badge = (TextView) mCustomView.findViewById(R.id.txt_badge);
        String cardsize = getCartCount();
       txt_badge.setText(cardsize);
        imgCart.setVisibility(View.GONE);
        imgOrderHisotry.setVisibility(View.GONE);
        imgCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity,CartActivity.class));
            }
        });
        imgOrderHisotry.setVisibility(View.GONE);
        imgOrderHisotry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity,OrderHistoryActivity.class));
            }
        });
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // back activity
                Utils.hideKeyBoard(mActivity);
	            finish();
            }
        });

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }



    /**
     * Turns the number of cart rows into badge text, for example 3 rows give "3" and no rows give
     * "0". It is only called from setActionBar, so the badge is set once in onCreate.
     */
    private String getCartCount() {

        orderModel = db.getAllCartItems();

        String cardsize="";
        int i;
        if(orderModel.isEmpty()){
            cardsize="0";
        }else{
            i=orderModel.size();
           cardsize = String.valueOf(i);
        }
        return cardsize;
    }
}

/*
 * Shows the cart rows stored in the local MedienDB, totals their discounted prices and submits
 * them as one order. onCreate opens the database, builds the action bar whose badge counts cart
 * rows, wires the buttons and then loads the list. onResume reloads both the badge and the list,
 * so rows added in ProductActivity appear on return. placeOrderApi turns every cart row into a
 * JSON array and posts it with the user id. A reply carrying a message clears the table and closes
 * the screen, while an empty one names the rejected item. The total and its TextView are static,
 * so setTotalAmount can be called without an instance.
 */
package com.prinotro.kihmarl.activities.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.localDB.MedienDB;
import com.prinotro.kihmarl.adapters.CartAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.AboutusModel;
import com.prinotro.kihmarl.models.OrderCartModel;
import com.prinotro.kihmarl.models.OrderItemModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartActivity extends ActionBarActivity implements   APIConstants, JsonTagConstants {

	private Activity mActivity;
	private TextView txtHeader;
	private Button btnApply;
	private View mRootView;
	private ListView listCart;
	private CartAdapter cartListAdapter;
	private ArrayList<OrderCartModel> orderModel;
	/**
	 * Reset to an empty list in initialiseUI; nothing in this class fills it.
	 */
	static ArrayList<AboutusModel> currency;
	private EditText edtTableNo;
	/**
	 * Created empty in setListView. A non-empty list blocks applying another coupon, and
	 * placeOrderApi reads its first entry.
	 */
	private ArrayList<String> offerList;
	String im;
	private ScrollView scrollBottom;
	private RelativeLayout relConfirmOrder,  relCancel;
	MedienDB db;
	Toolbar toolbar;
	private OrderItemModel orderItem;
    private EditText edtCouponCode;
    /**
     * Static, so it is shared by every CartActivity instance; setTotalAmount zeroes it before each
     * sum.
     */
    private static float totalAmount = 0;
	/**
	 * A static view reference that each initialiseUI call reassigns, so setTotalAmount writes to
	 * the most recently created screen.
	 */
	private static TextView txtAmount;
	 ImageView relAddMore;
	private TextView txt_badge;
	/**
	 * A snapshot of the total text taken at confirm time, used to decide whether there is anything
	 * to order.
	 */
	private static String strAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordercart);
		mActivity = this;
		// The database is opened before setActionBar because the badge count and the list both
		// query it.
		db = new MedienDB(mActivity);
		db.open();
		setActionBar();

		// initialiseUI must run before setListView, which writes to txtAmount and replaces
		// offerList and orderModel.
		initialiseUI();
		setListView();
	}

	

	private void initialiseUI() {

        listCart = (ListView) findViewById(R.id.list);
        currency = new ArrayList<>();

        txtAmount = (TextView) findViewById(R.id.txtAmount);

        relConfirmOrder = (RelativeLayout) findViewById(R.id.relConfirmOrder);
         relCancel = (RelativeLayout) findViewById(R.id.relCancel);

         btnApply = (Button) findViewById(R.id.btnApply);
        edtCouponCode = (EditText) findViewById(R.id.edtCouponCode);
        relAddMore=(ImageView)findViewById(R.id.relAddMore);
        orderModel = new ArrayList<>();
        relAddMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, ProductActivity.class);
				startActivity(intent);
			}
		});

        relConfirmOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
                placeOrderApi();
            }
        });
        relCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        // The checks run in order: a coupon already in offerList, then an empty cart, then an
        // empty code field. Each case shows its own toast.
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
					if (offerList.size() > 0 ) {
						Utils.showtoast(mActivity, "Already applied couponcode");
					} else if (orderModel.isEmpty()) {
						Utils.showtoast(mActivity, "Please add items before applying couponcode");
					}

					else if (edtCouponCode.getText().toString().equals("")) {
						Utils.showtoast(mActivity, "Enter your coupon code");
					}
			}
        });

	}

	/**
	 * Reloads the cart from the database on each call. An empty cart blanks the total text and
	 * leaves the current adapter untouched.
	 */
	private void setListView() {
		offerList = new ArrayList<>();
		orderModel = new ArrayList<>();
		orderModel = db.getAllCartItems();
		if (orderModel.isEmpty()) {
			txtAmount.setText("");

		} else {

			// The adapter receives the rows and the INR suffix used for display.
			cartListAdapter = new CartAdapter(mActivity, orderModel, "INR");
			listCart.setAdapter(cartListAdapter);
			setTotalAmount(orderModel);
		}
	}



	/**
	 * Sums each row's price after any percentage discount, times its quantity, and shows the
	 * result with two decimals and an INR suffix.
	 */
	public static void setTotalAmount(ArrayList<OrderCartModel> orderModel) {
		try {
			System.out.println(orderModel.size()+"11022016");
			if (orderModel.isEmpty()) {
				// An empty list shows "0 INR", without the two decimals used for non-empty totals.
				txtAmount.setText("0" + " " + "INR");
			} else {
				float newItemPrice = 0.0f;
				totalAmount = 0;
				for (int i = 0; i < orderModel.size(); i++) {
					// Rows with a null discount are charged at full item price.
					if (orderModel.get(i).getmDiscount() != null) {
						// discount is a percentage of the item price
						float a = (Float.parseFloat(orderModel.get(i)
								.getmItemPrice()));
						float c = (Float
								.parseFloat(orderModel.get(i).getmDiscount()));
						float calDiscount = (a * c) / 100;
						newItemPrice = (a - calDiscount);

					} else {
						newItemPrice = Float.parseFloat(orderModel.get(i)
								.getmItemPrice());
					}

					float itemQty = Float.parseFloat(orderModel.get(i)
							.getmItemQty());

					// For example, price "200" with discount "10" gives 200*10/100 = 20 off, so
					// 180; with quantity "2" this adds 360, shown as "360.00 INR".
					totalAmount = totalAmount + (newItemPrice * itemQty);
				}

				DecimalFormat form = new DecimalFormat("0.00");
				txtAmount.setText(form.format(totalAmount) + " " + "INR");
			}
		} catch (Exception e) {
		}
	}


	/**
	 * Validates the displayed total, re-reads the cart from the database and posts it as a JSON
	 * array; the reply decides whether the cart is cleared.
	 */
	public void placeOrderApi() {
		JSONArray jsonArray = new JSONArray();
        strAmount=txtAmount.getText().toString().trim();
    // Blocks the order when the total reads "0" or exactly "0.00 INR", which is what
    // DecimalFormat("0.00") gives for a zero sum.
    if (strAmount.equals("0") || strAmount.equals(new DecimalFormat("0.00").format(0) + " " + "INR")){
		Utils.showtoast(mActivity,"Please enter Quantity");
	}else{

	orderModel = db.getAllCartItems();
	if (orderModel.isEmpty()) {
			Utils.showtoast(mActivity, "Please create new order and confirm");
		} else {
			for (int i = 0; i < orderModel.size(); i++) {
				// Each row supplies its own JSON through getJSONObject; the array travels as a
				// string under the OrderDetail key.
				JSONObject obj = (JSONObject) orderModel.get(i).getJSONObject();
				jsonArray.put(obj);
			}
			if (!offerList.isEmpty()) {
				String offerId = offerList.get(0);
			}

			// Keys and values are paired by position, so UserId goes with the signed-in user id
			// and OrderDetail with the serialised rows.
			final String[] strParamsKey = new String[] { "UserId", "OrderDetail" };
			final String[] strParamsValue = new String[] { PrefernceManager
					.getSignUpUserId(mActivity), jsonArray.toString() };
            System.out.println("11"+strParamsValue);
			String strRequestURL = "https://clinic-api.example/api/Order/ConfirmOrder";
			InternetManager manager = new InternetManager(strRequestURL);

			manager.getResponsePOST(mActivity, strParamsKey, strParamsValue,
					new InternetManager.ResponseListener() {
						String message;

						@Override
						public void responseSuccess(String successResponse) {
							System.out.println("PlaceOrder Response:"
									+ successResponse);
							try {
								JSONObject jsonObect = new JSONObject(
										successResponse);

								message = jsonObect.optString("Message");
								String status = jsonObect.optString("status");
								// The ProductId in the reply is matched against each row's item id
								// to name the item in the warning.
								String Id = jsonObect.optString("ProductId");
								// an empty message means the order was rejected for the item with this id
								if (message.equals("")) {
									im = null;
									// Every row is scanned, so if several rows share the id, the
									// last row's name is used.
									for (int i = 0; i < orderModel.size(); i++) {
										String id = orderModel.get(i)
												.getmItemId();
										if (id.equals(Id)) {
											im = orderModel.get(i)
													.getmItemName();
										}
									}
									Utils.showtoast(mActivity, im != null
											? "Please enter valid quantity to Your item  "
													+ im : "Please enter valid quantity");


								} else {
									// On a non-empty message, the server's text is shown and the
									// list and its adapter are emptied before the stored cart is
									// wiped.
									Utils.showtoast(mActivity, message);
									orderModel.clear();
									cartListAdapter = new CartAdapter(mActivity,
											orderModel, "");
									listCart.setAdapter(cartListAdapter);
									// reopens the database if onDestroy closed it while the order was on its way
									db.open();
									// Clearing the table means the cart starts empty the next time
									// it is opened; finish then returns to the previous screen.
									db.clearCartTable();
									finish();
								}

								System.out.print("1111" + message);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void responseFailure(String failureResponse) {
							// A failed request keeps the cart rows intact, so the user can try
							// again.
							Utils.showtoast(mActivity, getResources().getString(R.string.error_recreate_session));
						}
					});
		}
	}
}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home id finishes the activity, and the item is still passed on to the superclass
		// afterwards.
		case android.R.id.home:

			mActivity.finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Returns the number of cart rows as text ("0" when empty), and as a side effect replaces
	 * orderModel with the fresh query result.
	 */
	private String getCartCount() {

		String cardsize;
		orderModel = db.getAllCartItems();
		if (orderModel.isEmpty()) {
			cardsize = "0";
		} else {
			int size = orderModel.size();
			cardsize = String.valueOf(size);
		}
		return cardsize;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// txt_badge exists here only because setActionBar ran in onCreate; the list is reloaded
		// after the badge so both reflect the same database state.
		txt_badge.setText(getCartCount());
		setListView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any database call made after this point has to reopen the database first.
		db.close();
	}
	/**
	 * Installs the custom header with the order title, a back image, a row-count badge and two
	 * right-hand icons.
	 */
	public void setActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(
				R.layout.custom_header, null);
		final TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.custom);

		mTitleTextView.setText(getResources().getString(R.string.yourorder));
		final ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
		imgView.setBackgroundResource(R.drawable.back);

		final ImageView imgCart= (ImageView) mCustomView.findViewById(R.id.imgCart);
		final ImageView imgOrderHisotry= (ImageView) mCustomView.findViewById(R.id.imgOrder);
		txt_badge = (TextView) mCustomView.findViewById(R.id.txt_badge);
		String cardsize= getCartCount();
		txt_badge.setText(cardsize);
		// The cart icon is hidden, so its history listener cannot be reached while it stays GONE.
		imgCart.setVisibility(View.GONE);
		// The other right-hand icon shows the add drawable and opens ProductActivity.
		imgOrderHisotry.setBackgroundResource(R.drawable.add);
		imgCart.setBackgroundResource(R.drawable.history_log);
		imgOrderHisotry.setVisibility(View.VISIBLE);

		imgCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(mActivity, OrderHistoryActivity.class));

			}
		});
		imgOrderHisotry.setVisibility(View.VISIBLE);
		imgOrderHisotry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(mActivity, ProductActivity.class));
			}
		});

		// The keyboard is hidden before finishing so it does not linger over the previous screen.
		imgView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Utils.hideKeyBoard(mActivity);
				finish();
			}
		});

		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

	}
}

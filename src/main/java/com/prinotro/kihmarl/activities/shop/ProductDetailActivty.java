/*
 * Shows one product fetched from the server by the Id passed in the launching intent, and lets the
 * user rate it, add it to the local cart or share it. onCreate opens the local database, reads the
 * intent extras, binds views and, when online, requests the product details. The response is
 * parsed into the shared dishesModel field, and setValues then fills the texts, prices, rating bar
 * and image pager. The share, cart and rating actions all read that same dishesModel afterwards,
 * so they only have data once a response has been parsed.
 */
package com.prinotro.kihmarl.activities.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.localDB.MedienDB;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.DisplayManagerScale;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.OrderCartModel;
import com.prinotro.kihmarl.models.ProductDetailsListModel;
import com.prinotro.kihmarl.models.ProductImageModel;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the pager's page-change listener, so the dot indicator is
 * updated in onPageSelected here rather than in the adapter.
 */
public class ProductDetailActivty extends ActionBarActivity implements APIConstants, ViewPager.OnPageChangeListener, JsonTagConstants {
    private Activity mActivity;
    private ArrayList<ProductDetailsListModel> dishesList;

    private ProductDetailsListModel dishesModel;
    private ProductImageModel imageModel;
    private String mDishId;
    private LinearLayout pager_indicator;
    private int dotsCount;
    private ImageView[] dots;
    private RelativeLayout imgDiscountIcon;
    private TextView txtName, txtFavourites, txtCookTime, txtDisount, txtDescription, txtPrice, txtPriceDisc,txtContent,termsValues,termsContent;
    private ImageView allShare, fbShare;
    private RatingBar ratingBar1;
    private float new_ratingvalue;
    private float curr_ratingValue;
    private RelativeLayout relCart, relTerms;

    private String intentFrom;
    MedienDB db;
    private ArrayList<OrderCartModel> orderModel;
    Viewpage mViewPagerAdapter;
    private ViewPager mImagePager;
    int flag;
    private TextView txt_badge;
    String currency;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before the layout is set and before any ShareDialog is
        // built in shareViaFB.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_productdetailsview);
        mActivity = this;
        db = new MedienDB(this);
        // The database must be open before AddtoCart reads and writes cart rows through it.
        db.open();
        getIntentData();
        initialiseUI();
        setActionBar();
        // Details are fetched only when a connection exists. Otherwise the screen keeps its empty
        // layout and dishesModel stays null, which is why the cart and Facebook share handlers
        // check it for null first.
        if (Utils.checkInternetConnection(mActivity)) {
            getDishesDetailApi();
        } else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }
    }

    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.products_details));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(mActivity);
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    private void initialiseUI() {
        ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
        mImagePager = (ViewPager) findViewById(R.id.bannerPager);
        relCart = (RelativeLayout) findViewById(R.id.relCart);
        txtName = (TextView) findViewById(R.id.txtName);
        txtFavourites = (TextView) findViewById(R.id.txtFavourites);
        txtCookTime = (TextView) findViewById(R.id.txtCookTime);
        txtDisount = (TextView) findViewById(R.id.txtDisount);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        txtPrice = (TextView) findViewById(R.id.txtPrice);
        txtPriceDisc = (TextView) findViewById(R.id.txtPriceDisc);
        pager_indicator = (LinearLayout) findViewById(R.id.viewPagerCountDots);

        imgDiscountIcon = (RelativeLayout) findViewById(R.id.imgDiscountIcon);
        allShare = (ImageView) findViewById(R.id.allShare);
        fbShare = (ImageView) findViewById(R.id.fbShare);
        relTerms=(RelativeLayout)findViewById(R.id.layTerms);
        termsContent=(TextView)findViewById(R.id.Terms);
        termsValues=(TextView)findViewById(R.id.lay_terms);
        txtContent=(TextView)findViewById(R.id.txtContent);

        DisplayManagerScale managerScale = new DisplayManagerScale(mActivity);
        managerScale.getDeviceHeight();
        managerScale.getDeviceWidth();

        orderModel=new ArrayList<OrderCartModel>();

        allShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareViaKit();

            }
        });

        relCart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AddtoCart();
            }
        });

        fbShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                shareViaFB();
            }
        });
    }

    private void getIntentData() {
        // getExtras() must be non-null. The "Id" extra becomes the product id sent to both the
        // details and rating endpoints.
        mDishId = getIntent().getExtras().getString("Id");
        intentFrom = getIntent().getExtras().getString("intent_from");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is reset to inactive and only the selected page's dot is marked active. This
        // needs the dots array built by setUiPageViewController, with one entry per page.
        for (int i = 0; i < dotsCount; i++) {
            dots[i].setImageDrawable(mActivity.getResources().getDrawable(R.drawable.slider_dots_inactive));

        }

        dots[position].setImageDrawable(mActivity.getResources().getDrawable(R.drawable.slider_dots_active));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setUiPageViewController() {

        // One dot is created per adapter page. This runs only when the image list is non-empty, so
        // dots[0] exists when it is marked active below.
        dotsCount = mViewPagerAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.slider_dots_inactive));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // setMargins takes pixels, so the dots are 8 px apart whatever the screen density.
            params.setMargins(4, 0, 4, 0);

            pager_indicator.addView(dots[i], params);
        }

        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.slider_dots_active));
    }

    public void getDishesDetailApi() {
        // The product Id is URL-encoded into the query string of the details endpoint, and the
        // reply arrives through the listener below.
        InternetManager mInternetManager = new InternetManager("https://api.store.example/api/Product/ProductDetails/?ProductId=" + Uri.encode(mDishId));
        mInternetManager.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {
                try {
                    System.out.println("Dishes Detail Api Response:" + successResponse);
                    // The steps run in this order: reset the list, parse into dishesModel, then
                    // bind the views. Any exception thrown while binding is caught here and shown
                    // as the server-error toast.
                    initialiseArrayLists();
                    parseJSON(successResponse);

                    setValues();
                } catch (Exception e) {
                    System.out.println("412016   1"+e.toString());
                    Utils.showtoast(mActivity, getResources().getString(R.string.servererror));
                }


            }

            // A failed request shows nothing and leaves the screen as it was.
            @Override
            public void responseFailure(String failureResponse) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();

    }

    public void initialiseArrayLists() {

        dishesList = new ArrayList<ProductDetailsListModel>();

    }

    public void parseJSON(String response) {
        try {
            // The response must be a top-level JSON array. Each element overwrites dishesModel, so
            // with several elements only the last one is displayed. An empty array shows the toast
            // and leaves dishesModel unchanged, which is null on the first load. setValues then
            // throws, and the caller's catch reports the server error.
            JSONArray array = new JSONArray(response);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {

                    JSONObject object = array.getJSONObject(i);
                    dishesModel = new ProductDetailsListModel();
                    dishesModel.setId(object.optString("Id"));
                    dishesModel.setmTitle(object.optString("Title"));
                    dishesModel.setmPrice(object.optString("proprice"));
                    dishesModel.setmCuisine(object.optString("Title"));
                    dishesModel.setmDescription(object.optString("Description"));
                    dishesModel.setmDiscount(object.optString("prodiscount"));
                    // The stock-quantity value is stored in the cooking-time slot, and setValues
                    // displays it from there.
                    dishesModel.setmCookingTime(object.optString("prostckquantity"));
                    dishesModel.setmImageurl(object.optString("imageurl"));
                    dishesModel.setmTerms(object.optString("proTerms"));
                    dishesModel.setmRating(object.optString("RatProductrating"));
                    dishesModel.setmImage(getImageValues(object));
                }

            } else {
                Utils.showtoast(mActivity, "No records found");
            }
        } catch (JSONException e) {
            // A malformed response is only logged here. setValues still runs afterwards on
            // whatever dishesModel holds.
            e.printStackTrace();
            System.out.println("412016   2"+e.toString());
        }

    }

    /**
     * This builds a model from a different key set than parseJSON: "Cuisine", "discount",
     * "Imageurl", "Rating" and "Terms" instead of the "pro…" keys. It also replaces the shared
     * dishesModel field.
     */
    public ProductDetailsListModel getProdcutModel(JSONObject object) {

        dishesModel = new ProductDetailsListModel();
        dishesModel.setId(object.optString("Id"));
        dishesModel.setmTitle(object.optString("Title"));
        dishesModel.setmPrice(object.optString("proprice"));
        dishesModel.setmCuisine(object.optString("Cuisine"));
        dishesModel.setmDescription(object.optString("Description"));
        dishesModel.setmDiscount(object.optString("discount"));
        dishesModel.setmCookingTime(object.optString("prostckquantity"));
        dishesModel.setmImageurl(object.optString("Imageurl"));
        dishesModel.setmRating(object.optString("Rating"));
        dishesModel.setmTerms(object.optString("Terms"));
        dishesModel.setmImage(getImageValues(object));
        return dishesModel;
    }
    private ArrayList<ProductImageModel> getImageValues(JSONObject object){

        ArrayList<ProductImageModel> ImageList=new ArrayList<>();
        try {
            // getJSONArray throws when "ProductImages" is missing or not an array. The catch then
            // returns the empty list, and setValues skips the image pager for an empty list.
            JSONArray imageArray=object.getJSONArray("ProductImages");
            if(imageArray.length()>0){
                for (int i=0;i<imageArray.length();i++){
                    JSONObject jObject=imageArray.getJSONObject(i);
                    ProductImageModel model=getImageModel(jObject);
                    ImageList.add(model);
                }
            }else {
                System.out.println("412016   3");

            }
        }catch (Exception e){
            System.out.println("412016   3"+ e.toString());
        }
        return ImageList;
    }

    private ProductImageModel getImageModel(JSONObject object){
        // The shared imageModel field is replaced on each call. Each list entry is a separate
        // instance, because a new object is created every time.
        imageModel=new ProductImageModel();
        imageModel.setId(object.optString("Id"));
        imageModel.setmUrl(object.optString("Url"));

    return imageModel;
    }

    private void setValues() {
        txtName.setText(dishesModel.getmTitle());
        txtContent.setText(dishesModel.getmTitle());

// optString yields the text "null" for a JSON null, so the terms block is hidden only for that
// literal. An empty string still shows an empty terms section.
if(!"null".equals(dishesModel.getmTerms())){
    relTerms.setVisibility(View.VISIBLE);
    termsContent.setVisibility(View.VISIBLE);
    termsValues.setText(dishesModel.getmTerms());
}else {
    relTerms.setVisibility(View.GONE);
    termsContent.setVisibility(View.GONE);
}

        txtDescription.setText(dishesModel.getmDescription());

        // The literal "null" means no stock value. flag records 0 in that case and 1 when a value
        // is shown.
        if (dishesModel.getmCookingTime().equals("null")) {
            txtCookTime.setText("0");
            flag=0;
        } else {
            txtCookTime.setText(mActivity.getResources().getString(R.string.cooking_time) + dishesModel.getmCookingTime() + " Numbers");
            flag=1;
        }


        // Only the discount text decides which price layout is used. For the literal "null" the
        // plain price is shown. Otherwise both the struck-through original and the discounted
        // price are shown.
        if (dishesModel.getmDiscount() == null) {
            System.out.println("132016 ::::::");
            imgDiscountIcon.setVisibility(View.GONE);
        } else {
            String currencyname= "INR";
            if (!dishesModel.getmDiscount().equals("null")) {
                imgDiscountIcon.setVisibility(View.VISIBLE);

                // Discount is a percentage of the price
                float disountRate = Float.parseFloat(dishesModel.getmDiscount()) / 100;
                // Example: a price of "200" with discount "10" gives a rate of 0.1, an amount of
                // 20.0 and a total of 180.0, displayed as "INR :180.0". A non-numeric price or
                // discount throws NumberFormatException, which the response callback catches.
                float disountAmt = Float.parseFloat(dishesModel.getmPrice()) * disountRate;
                float totalAmount = Float.parseFloat(dishesModel.getmPrice()) - disountAmt;
                txtPriceDisc.setText(currencyname+" :"+ totalAmount);
                txtPrice.setText(currencyname+" :"+ dishesModel.getmPrice());
                // The strike-through bit is OR-ed into the existing paint flags, so the other text
                // flags are kept.
                txtPrice.setPaintFlags(txtPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                imgDiscountIcon.setVisibility(View.GONE);
                txtPrice.setText(currencyname+" :"+ dishesModel.getmPrice());
            }

        }
        String rating = dishesModel.getmRating();
        // An absent, empty or "null" rating shows zero stars. Any other text must parse as a
        // float.
        curr_ratingValue = (rating == null || rating.isEmpty() || "null".equals(rating)) ? 0 : Float.parseFloat(rating);
        ratingBar1.setRating(curr_ratingValue);
        // The listener is attached only after setRating, so setting the server's rating does not
        // post it back. From then on every change, including programmatic ones, sends the bar's
        // current value for the signed-up user.
        ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                new_ratingvalue = ratingBar.getRating();
                String strnew_ratingvalue = Float.toString(new_ratingvalue);
                if (Utils.checkInternetConnection(mActivity)) {
                    addRatingAPI(mDishId, PrefernceManager.getSignUpUserId(mActivity),strnew_ratingvalue);
                } else {
                    Toast.makeText(mActivity,getResources().getString(R.string.common_error_msg),Toast.LENGTH_LONG).show();

                }


            }
        });
        // The pager and dots are built only when images exist. With no images, dots stays unset
        // and no page-change listener is registered.
        if(dishesModel.getmImage().size() >0) {
            mViewPagerAdapter = new Viewpage(mActivity, dishesModel.getmImage());
            mImagePager.setAdapter(mViewPagerAdapter);
            mImagePager.setOnPageChangeListener(this);

            setUiPageViewController();
        }

    }

    /*   This class is used for the handle the Image slider images&Count Images */
    public class Viewpage extends PagerAdapter
    {
        /**
         * The adapter keeps the image list it was given, and getCount reports that list's size, so
         * the pages follow the model's image entries.
         */
        ArrayList<ProductImageModel> mImage;
        Activity mActivity;
        LayoutInflater mInflater;
        int pos;

        public Viewpage(Activity mActivity, ArrayList<ProductImageModel> mImage )
        {
            this.mActivity = mActivity;

            this.mImage = mImage;

        }

        @Override
        public int getCount() {

            return mImage.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // Pages are matched by identity with the object returned from instantiateItem. The
            // RelativeLayout cast here and in destroyItem requires custom_viepagerlayout to have a
            // RelativeLayout root.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final View itemView  = mInflater.inflate(R.layout.custom_viepagerlayout, container, false);



            // The progress bar is looked up on the activity's own layout, not on the inflated
            // page.
            final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
            ImageView  recipePic = (ImageView) itemView.findViewById(R.id.imageView);



            try {
                // Each image's relative Url is appended to the media host. Any exception from
                // loading is swallowed, so the page is still added without its picture.
                Utils.setImageFromUrl(mActivity, "https://media.store.example/"+mImage.get(position).getmUrl(), recipePic, progressBar);

            }catch (Exception e){
            }

            ((ViewPager) container).addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            ((ViewPager) container).removeView((RelativeLayout) object);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home finishes the activity. Every item is still passed to the
            // superclass afterwards.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void addRatingAPI(String dishid, String usrId, String rating) {
        // The product id, user id and rating are each URL-encoded into the query string. The POST
        // body carries a single empty name/value pair.
        InternetManager mInternetManager = new InternetManager("https://api.store.example/api/Product/AddDRating/?ProductId=" + Uri.encode(dishid) + "&usrId=" + Uri.encode(usrId) + "&rating=" + Uri.encode(rating));
        String[] name = {""};
        String[] value = {""};
            mInternetManager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String successResponse) {
                        System.out.println("10072015:API Response::" + successResponse);
                        try {
                            JSONObject object = new JSONObject(successResponse);
                            String Message = object.optString("Message");
                            // Both branches show the server's Message text. An unparseable reply
                            // or a transport failure shows "failed" instead.
                            if (Message.equalsIgnoreCase("Success")) {
                               Toast.makeText(mActivity,Message,Toast.LENGTH_LONG).show();
                            } else {
                                    Toast.makeText(mActivity,Message,Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(mActivity,"failed",Toast.LENGTH_LONG).show();
                        }
                    }

                @Override
                public void responseFailure(String failureResponse) {
                    Toast.makeText(mActivity,"failed",Toast.LENGTH_LONG).show();
                }
            });
    }
    public void shareViaFB() {
        if (dishesModel == null) {
            return;
        }

        // The share card uses the model's title and description. Its image is the model's image
        // path appended to the media host.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle(dishesModel.getmTitle())
                .setContentDescription(dishesModel.getmDescription())
                .setContentUrl(Uri.parse("http://www.store.example/"))
                .setImageUrl(Uri.parse("http://media.store.example/"+dishesModel.getmImageurl()))
                .build();

        ShareDialog shareDialog = new ShareDialog(mActivity);
        shareDialog.show(content);

    }

    public void AddtoCart() {
        if (dishesModel == null) {
            return;
        }
        // This local flag hides the field of the same name. Here 0 means the product id is already
        // among the cart rows, and 1 means it is new.
        int flag=1;
        orderModel = db.getAllCartItems();
        for (int i = 0; i < orderModel.size(); i++) {

            if (dishesModel.getId().equals(orderModel.get(i).getmItemId())) {
                flag = 0;
                break;
            } else {
                flag=1;
            }
        }
        // A duplicate only shows a toast, and nothing is written. In every case the method then
        // opens CartActivity.
        if(flag==0) {
                Toast.makeText(mActivity, "Already in cart", Toast.LENGTH_SHORT).show();
        }else if (dishesModel.getmDiscount().equals("null")) {

            // With no discount, the discount is stored as "0" and the total equals the unit price.
            // The quantity always starts at "1".
            String dicount="0";
            db.addTocart(dishesModel.getId(), dishesModel.getmTitle(), "1", dishesModel.getmPrice(), dishesModel.getmImageurl(),dicount, dishesModel.getmPrice() + "");
        } else {
            // The discounted total is computed as in setValues. For example, "200" with "10"
            // stores a total of "180.0", with the discount stored as "10".
            float disountRate = Float.parseFloat(dishesModel.getmDiscount()) / 100;
            float disountAmt = Float.parseFloat(dishesModel.getmPrice()) * disountRate;
            float totalAmount = Float.parseFloat(dishesModel.getmPrice()) - disountAmt;
            db.addTocart(dishesModel.getId(), dishesModel.getmTitle(), "1", dishesModel.getmPrice(), dishesModel.getmImageurl(),dishesModel.getmDiscount(), totalAmount + "");

        }
        Intent intent = new Intent();
        intent.setClass(this, CartActivity.class);
        startActivity(intent);
    }

    public void shareViaKit(){
        // The share text is built from the labels as currently displayed, so it reflects whatever
        // setValues last wrote to them.
        String discr=txtDescription.getText().toString();
        String price=txtPrice.getText().toString();
        String disscount=txtDisount.getText().toString();
        String totalprice=txtPriceDisc.getText().toString();
        Uri uri = Uri.fromFile(new File("http://cdn.store.example//Assets/Banners/Top/2015-11-20T165221cropped.png"));
        System.out.print(uri.toString());
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        // setType is called twice and the later "text/plain" is the type that is sent.
        // EXTRA_STREAM receives the Uri as a string.
        sharingIntent.setType("image/png");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri.toString());
        sharingIntent.setType("text/plain");
        String shareBody = "http://www.store.example/";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
        // The body is the store link, followed by the description, price, discount and discounted
        // price, one per line.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody+"\n"+discr+"\n"+"Price  :"+price+"\n"+ "Discount   :"+disscount+"\n"+"Discount  Price  :"+totalprice);
        startActivity(Intent.createChooser(sharingIntent, "Share"));
    }
        private String getCartCount() {
            return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The returned count is discarded.
        getCartCount();
    }
    private String getCurrencyData(){
        return currency;

    }


}

/*
 * Lists the cart kept in the local MedienDB and lets the user edit each item's quantity and delete
 * items. The adapter opens the database in its constructor and writes through it. A quantity edit
 * updates the database row and replaces the in-memory entry, and a confirmed delete removes the
 * item and reloads the whole list. After either change CartActivity.setTotalAmount receives the
 * current list, and the shared edtQty field carries the edited box from a row's watcher to
 * saveQuantity.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.dialog.ConfirmationDialog;
import com.prinotro.kihmarl.activities.localDB.MedienDB;
import com.prinotro.kihmarl.activities.shop.CartActivity;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.OrderCartModel;

import java.util.ArrayList;

public class CartAdapter extends BaseAdapter implements JsonTagConstants, APIConstants {
    Activity mActivity;
    LayoutInflater mInflater;
    private MedienDB dbHelper;
    private ArrayList<OrderCartModel> cartList;
    Button btnadd;
    OrderCartModel orderCartModel;
    EditText edtQty;
    ConfirmationDialog dialog;
    String currencyName;

    public CartAdapter(Activity activity, ArrayList<OrderCartModel> cartList, String currencyName) {
        this.mActivity = activity;
        this.cartList = cartList;
        mInflater = LayoutInflater.from(mActivity);
        dbHelper = new MedienDB(mActivity);
        // Opened once here; every later query and update in this adapter relies on it being open.
        dbHelper.open();
        this.currencyName = currencyName;
    }

    @Override
    public int getCount() {
        return cartList.size();
    }

    @Override
    public Object getItem(int position) {
        return cartList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Swaps in the new list reference, redraws the rows and recomputes the total from that list;
     * the delete path passes it a list freshly read from the database.
     */
    public void updateResults(ArrayList<OrderCartModel> cartList) {
        this.cartList = cartList;

        notifyDataSetChanged();
        CartActivity.setTotalAmount(cartList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new holder is built on every call and is never stored as the view's tag, so the
        // lookups below run on each bind.
        final ViewHolder holder = new ViewHolder();
        View v;

        if (convertView == null) {
            v = mInflater.inflate(R.layout.adapter_ordercart, parent, false);
        } else {
            v = convertView;
        }

        holder.imageView = (ImageView) v.findViewById(R.id.imgIcon);
        holder.txtProductName = (TextView) v.findViewById(R.id.txtName);
        holder.txtPrice = (TextView) v.findViewById(R.id.txtPrice1);
        holder.realDelete = (RelativeLayout) v.findViewById(R.id.realDelete);
        // Kept in a field that saveQuantity reads; each row's watcher points it back at its own box.
        edtQty = (EditText) v.findViewById(R.id.edtQty1);

        holder.progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        // A reused quantity box still carries the previous row's watcher in its tag. Removing it
        // first stops that watcher from saving this row's text under the old position.
        if (edtQty.getTag() instanceof TextWatcher) {
            edtQty.removeTextChangedListener((TextWatcher) edtQty.getTag());
        }

        try {
            // The item's path is appended to a fixed shop base address; any failure while loading
            // is swallowed and the rest of the row still binds.
            String img = "https://shop.example/" + cartList.get(position).getmItemUrl();
            Utils.setImageFromUrl(mActivity, img, holder.imageView, holder.progressBar);
            System.out.println("08122015 Url:" + img);
        } catch (Exception e) {

        }
        holder.txtProductName.setText(cartList.get(position).getmItemName());

        try {


            // The discount is a percentage. Example: price 200 and discount 10 give rate 0.1, a
            // cut of 20 and a shown price of 180.0 followed by the trimmed currency name. A
            // non-numeric price or discount throws into the catch below, which also skips setting
            // the quantity and watcher for this row.
            float disountRate = Float.parseFloat(cartList.get(position).getmDiscount()) / 100;
            float disountAmt = disountRate * Float.parseFloat(cartList.get(position).getmItemPrice());
            float totalAmount = Float.parseFloat(cartList.get(position).getmItemPrice()) - disountAmt;

            holder.txtPrice.setText(totalAmount + " " + currencyName.trim());
            // The quantity is set before the watcher below is attached, and a recycled box's old
            // watcher is removed above, so this call triggers no watcher.
            edtQty.setText(cartList.get(position).getmItemQty());
            System.out.println("dis load" + cartList.get(position).getmDiscount());

            TextWatcher quantityWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Points the shared field back at this row's box before saving, because a
                    // later getView for another row may have moved edtQty to a different box.
                    edtQty = (EditText) v.findViewById(R.id.edtQty1);
                    // afterTextChanged fires on every edit, so each keystroke writes to the
                    // database.
                    saveQuantity(position);
                }
            };
            edtQty.addTextChangedListener(quantityWatcher);
            // Stored in the tag so the next getView that reuses this view can find and remove it.
            edtQty.setTag(quantityWatcher);
        } catch (Exception ee) {

        }

        holder.realDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog = new ConfirmationDialog(mActivity, mActivity.getResources().getString(R.string.delete_msg), new ConfirmationDialog.ButtonActions() {
                        @Override
                        public void buttoncancelPressed() {
                            dialog.dismiss();
                        }

                        @Override
                        public void buttonOkPressed() {

                            // Deletes by the id of the item at the captured position, then
                            // replaces the list with a fresh read so positions match the database
                            // again.
                            dbHelper.deleteCartItem(cartList.get(position).getmItemId());
                            cartList = dbHelper.getAllCartItems();
                            updateResults(cartList);
                            dialog.dismiss();

                        }
                    });
                    dialog.show();
                } catch (Exception ee) {
                }
            }
        });

        return v;
    }

    public void saveQuantity(int position) {
        // An empty box, such as one cleared before typing a new number, is ignored, so nothing is
        // written until text is present.
        if (!edtQty.getText().toString().equals("")) {
            String quantity = edtQty.getText().toString();
            // The raw quantity text reaches the database first. The in-memory entry is replaced
            // only when a discount is present.
            dbHelper.updateCartItem(quantity, cartList.get(position).getmItemId());
            orderCartModel = new OrderCartModel();
            orderCartModel.setmItemId(cartList.get(position).getmItemId());
            orderCartModel.setmItemName(cartList.get(position).getmItemName());

            if (cartList.get(position).getmDiscount() != null) {
                System.out.println("if" + cartList.get(position).getmItemPrice());
                // The entry is rebuilt with the discounted price and discount 0, so later binds
                // and totals do not discount it twice. Price 200 at 10 percent is stored as 180.0
                // with discount 0, and a later bind computes 180.0 minus 0.
                float disountRate = Float.parseFloat(cartList.get(position).getmDiscount()) / 100;
                float disountAmt = disountRate * Float.parseFloat(cartList.get(position).getmItemPrice());
                float totalAmount = Float.parseFloat(cartList.get(position).getmItemPrice()) - disountAmt;
                orderCartModel.setmItemPrice(totalAmount + "");
                orderCartModel.setmItemQty(quantity);
                orderCartModel.setmDiscount("0");

                cartList.set(position, orderCartModel);
                CartActivity.setTotalAmount(cartList);
            } else {
                System.out.println("else" + String.valueOf(cartList.get(position)));
            }
        }
    }


    /**
     * Holds the lookups for a single getView call only.
     */
    public class ViewHolder {
        TextView txtProductName, txtPrice, txtQty;

        ImageView imageView;
        RelativeLayout realDelete;
        ProgressBar progressBar;
    }
}

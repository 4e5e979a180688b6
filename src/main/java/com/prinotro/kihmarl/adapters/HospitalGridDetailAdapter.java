/*
 * Builds a grid of hospital actions from parallel title and icon arrays and turns a tap into one
 * of four actions by position. Position 0 opens HospitalLocationActivity with the stored
 * coordinates, and 1 opens DoctorsListActivity after saving the doctor status and name to
 * preferences. Position 2 opens DepartmentListActivity, 3 opens the dialer with the hospital
 * phone, and any later position ignores taps. The hospital details are fixed at construction and
 * shared by all cells.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.doctors.DoctorsListActivity;
import com.prinotro.kihmarl.activities.specialties.DepartmentListActivity;
import com.prinotro.kihmarl.activities.specialties.HospitalLocationActivity;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.PrefernceManager;

/**
 * Grid Adapter for Hospital Details
 */
public class HospitalGridDetailAdapter extends BaseAdapter implements JsonTagConstants {
    private Activity mContext;
    private LayoutInflater mInflater;

    /**
     * Titles and icons are indexed together, and getCount uses only the titles, so icons must have
     * at least as many entries.
     */
    private String[] mTitiles;
    private int[] mGridIcons;
    private String lat;
    private String longt;
    private String phone;
    private String hospitalid;
    private String hospitalName;

    public HospitalGridDetailAdapter(Activity context, String[] titles, int[] icons, String hospitalId, String lat, String longt, String phone, String hospitalName) {
        mContext = context;
        mTitiles = titles;
        this.mGridIcons = icons;
        this.lat = lat;
        this.longt = longt;
        this.phone = phone;
        this.hospitalid = hospitalId;
        this.hospitalName = hospitalName;
        mInflater = mContext.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return mTitiles.length;
    }

    @Override
    public Object getItem(int position) {
        return mTitiles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View mRootView = convertView;

        if (mRootView == null) {
            mRootView = mInflater.inflate(R.layout.adapter_hospitaldetail, null);
        }

        TextView txtLabel = (TextView) mRootView.findViewById(R.id.txtName);
        txtLabel.setText(mTitiles[position]);

        ImageView imgIcon = (ImageView) mRootView.findViewById(R.id.imgIcon);
        // The icon is set as the view's background, not as its image source.
        imgIcon.setBackgroundResource(mGridIcons[position]);

        // A new listener is attached on each bind, so a recycled cell acts on its current
        // position.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position ==0)
                {
                    Intent mIntent = new Intent(mContext, HospitalLocationActivity.class);
                    mIntent.putExtra("lat",lat);
                    mIntent.putExtra("longt",longt);
                    mIntent.putExtra("hospitalName",hospitalName);
                    mContext.startActivity(mIntent);
                }
                if(position ==  1)
                {
                    Intent mIntent = new Intent(mContext, DoctorsListActivity.class);

                    // Doctor status "1" and the hospital name are saved before the doctor list
                    // opens; the intent also marks the source as "hospital" and passes the
                    // hospital id as Id.
                    PrefernceManager.saveDoctorStatus(mContext, "1");
                    PrefernceManager.saveDoctorValue(mContext, hospitalName);

                    mIntent.putExtra("Id",hospitalid);
                    mIntent.putExtra("status","hospital");
                    mIntent.putExtra("hospitalName",hospitalName);
                    mContext.startActivity(mIntent);
                }

                if(position == 2)
                {
                    // The department list gets the hospital id under the lower-case key id, unlike
                    // the Id key used for doctors.
                    Intent mIntent = new Intent(mContext, DepartmentListActivity.class);
                    mIntent.putExtra("id",hospitalid);
                    mIntent.putExtra("hospitalName",hospitalName);
                    mContext.startActivity(mIntent);
                }if(position == 3)
                {
                    try {
                        // The text "null" means there is no number, so a toast is shown and no
                        // intent starts. A null phone throws on equals and reaches the same toast
                        // through the catch.
                        if (phone.equals("null")) {
                            Toast.makeText(
                                    mContext,
                                    "Contacts number is not available",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            String phoneNumber = PhoneNumberUtils.formatNumber(phone);
                            // Keypad letters become digits, so "1-800-FLOWERS" becomes
                            // "1-800-3569377" before it goes into the tel: URI.
                            phoneNumber= PhoneNumberUtils.convertKeypadLettersToDigits(phoneNumber);

                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call itself.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + phoneNumber));
                            mContext.startActivity(intent);
                        }
                    }catch (Exception e)
                    {
                        Toast.makeText(
                                mContext,
                                "Contacts number is not available",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        return mRootView;
    }
}

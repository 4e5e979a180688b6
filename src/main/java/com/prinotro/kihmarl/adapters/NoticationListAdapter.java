/*
 * Binds notification models to list rows and runs the share flow for each row. getView inflates a
 * new row per call, fills title, message and a reformatted date, picks a thumbnail by notification
 * type or loads a remote picture, and wires the row's share button to onShareClick. onShareClick
 * writes its text into the shared shareBody field, then opens either an image chooser or a text
 * chooser seeded with per-app intents found through the package manager. getBitmapFromURL and
 * LoadImage fetch a bitmap over HTTP into the icon field.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.NotificationModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// This class is used for setting and getting value in notification listview
public class NoticationListAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Overwritten with the latest bound position on every getView call; the share listener relies
     * on its own captured position instead.
     */
    private int pos;
    private ArrayList<NotificationModel> NotificationModelArrayList;
    /**
     * Shared by all share clicks: each matching branch of onShareClick overwrites it, and a
     * notification type matched by no branch reuses the text left by the previous click.
     */
    String shareBody = "";
    /**
     * Set by LoadImage on its background thread to the last fetched bitmap.
     */
    Bitmap icon = null;

    //constructor
    public NoticationListAdapter(Activity Mcontex, ArrayList<NotificationModel> NotificationModel) {
        this.mContext = Mcontex;
        this.NotificationModelArrayList = NotificationModel;
    }

    public int getCount() {
        return NotificationModelArrayList.size();
    }

    public Object getItem(int i) {
        return NotificationModelArrayList.get(i);
    }

    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public boolean isEnabled(int position) {
        // Rows themselves are not clickable or selectable; only the share button inside each row
        // takes clicks.
        return false;
    }

    // initializing values for holders
    public class ViewHolder {

        TextView txtContent;
        TextView txtDec;
        TextView txtDate;
        ProgressBar progressBar;
        ImageView imageView1;
        Button imageView2;

    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Assign a holder class to a ViewHolder
        final ViewHolder holder = new ViewHolder();
        pos = position;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call and the recycled view passed in is ignored, so each
        // row gets a fresh holder and its own share listener bound to this position.
        view = mInflater.inflate(R.layout.activity_notifictionlistcommon, viewGroup, false);
        holder.imageView1 = (ImageView) view.findViewById(R.id.notif_iv_thumb);
        holder.imageView2 = (Button) view.findViewById(R.id.notif_iv_share);
        holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        holder.txtContent = (TextView) view.findViewById(R.id.notif_tv_desc);
        holder.txtDec = (TextView) view.findViewById(R.id.notif_tv_content);
        holder.txtDate = (TextView) view.findViewById(R.id.notif_date);
        holder.txtContent.setText(NotificationModelArrayList.get(position).getmTitle());
        holder.txtDec.setText(NotificationModelArrayList.get(position).getmMessage());
        // A creation date that does not fit the expected pattern throws ParseException, which is
        // only printed, so the date view keeps the layout's text.
        try {
            holder.txtDate.setText(gmodifyDateLayout(NotificationModelArrayList.get(position).getmCreatedDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The notification type picks the thumbnail: push messages get a lab-results or insurance
        // icon by push type name, while Generic and other names get none; audio and video get
        // fixed icons; picture messages load their image. Type and push type name must be
        // non-null, since equalsIgnoreCase is called on them.
        if (NotificationModelArrayList.get(position).getmNotificationType().equalsIgnoreCase("Push Messages")) {
            if (!NotificationModelArrayList.get(position).getmPushMessageTypeName().equalsIgnoreCase("Generic")) {
                if (NotificationModelArrayList.get(position).getmPushMessageTypeName().equalsIgnoreCase("Lab results")) {

                    holder.imageView1.setBackgroundResource(R.drawable.notif_text_labresults);

                } else if (NotificationModelArrayList.get(position).getmPushMessageTypeName().equalsIgnoreCase("Insurance notifications")) {
                    holder.imageView1.setBackgroundResource(R.drawable.notif_text_insuracealerts);
                }
            }
        } else if (NotificationModelArrayList.get(position).getmNotificationType().equalsIgnoreCase("Audio Messages")) {
            holder.imageView1.setBackgroundResource(R.drawable.notifications_audionotes);

        } else if (NotificationModelArrayList.get(position).getmNotificationType().equalsIgnoreCase("Video Messages")) {
            holder.imageView1.setBackgroundResource(R.drawable.notifications_videomessage);

        } else if (NotificationModelArrayList.get(position).getmNotificationType().equalsIgnoreCase("Picture Messages")) {
            holder.imageView1.setVisibility(View.VISIBLE);

            String s = NotificationModelArrayList.get(position).getmImageUrl();
            // The model holds a relative image path, which is appended to a fixed API base; the
            // loader also receives the row's progress bar.
            String url = "https://api.hospital.example/" + s;
            Utils.setImageFromUrl(mContext, url, holder.imageView1, holder.progressBar);

        }

        // The listener captures this row's position and image view, so a picture share sends
        // whatever bitmap that view shows at click time.
        holder.imageView2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onShareClick(position, holder.imageView1);
            }
        });

        return view;
    }

    /**
     * This Button Click Event For Share
     *
     * @param position
     */
    public void onShareClick(int position, ImageView imageView1) {

        // Push messages share the message text, a blank line and the site link.
        if (NotificationModelArrayList.get(position).getmNotificationType().equalsIgnoreCase("Push Messages")) {
            shareBody = NotificationModelArrayList.get(position).getmMessage() + "\n" + " \n" + "http://www.hospital.example/";
        }

        if (NotificationModelArrayList.get(position).getmNotificationType().equalsIgnoreCase("Picture Messages")) {
        }

        // Audio and video build the same body: title, two blank lines, the media URL from
        // getmVideoUrl, a blank line, then the web URL stored in preferences under weburl.
        if (NotificationModelArrayList.get(position).getmNotificationType().equalsIgnoreCase("Audio Messages")) {
            shareBody = NotificationModelArrayList.get(position).getmTitle() + "\n" + "\n" + "\n" + NotificationModelArrayList.get(position).getmVideoUrl() + "\n" + " \n" + PrefernceManager.getaData(mContext, "weburl");
        }
        if (NotificationModelArrayList.get(position).getmNotificationType().equalsIgnoreCase("Video Messages")) {
            shareBody = NotificationModelArrayList.get(position).getmTitle() + "\n" + "\n" + "\n" + NotificationModelArrayList.get(position).getmVideoUrl() + "\n" + " \n" + PrefernceManager.getaData(mContext, "weburl");
        }

        if (NotificationModelArrayList.get(position).getmNotificationType().equalsIgnoreCase("Picture Messages")) {

            // Picture messages share the image now shown in the row's thumbnail; if no URI comes
            // back, no chooser opens and shareBody is left unchanged.
            Uri bmpUri = Utils.getLocalBitmapUri(imageView1, mContext);
            if (bmpUri != null) {
                shareBody = NotificationModelArrayList.get(position).getmMessage() + "\n" + " \n" + PrefernceManager.getaData(mContext, "weburl");

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, NotificationModelArrayList.get(position).getmTitle());
                shareIntent.setType("image/*");
                mContext.startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        } else {

            mContext.getResources();

            // Every type other than pictures goes to a chooser built around an email intent, with
            // explicit per-app text intents added as initial choices.
            Intent emailIntent = new Intent();
            emailIntent.setAction(Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Notification from Hospital");

            PackageManager pm = mContext.getPackageManager();
            // Used only as a query to list the activities that accept plain-text ACTION_SEND; it
            // is never started itself.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");


            Intent openInChooser = Intent.createChooser(emailIntent, "Share via");

            List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
            List<LabeledIntent> intentList = new ArrayList<>();
            for (int i = 0; i < resInfo.size(); i++) {
                // Extract the label, append it, and repackage it in a LabeledIntent
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                // An email client found in the query becomes the target package of emailIntent,
                // and the text and subject are set again with the same values.
                if (packageName.contains("android.email")) {
                    emailIntent.setPackage(packageName);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Notification from Hospital");
                } else if (packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("mms") || packageName.contains("android.gm")) {
                    Intent intent = new Intent();
                    // Pointing at the resolved component makes the entry open that exact activity.
                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // The first matching substring wins, so the order of these checks decides
                    // which extras a package receives.
                    if (packageName.contains("twitter")) {
                        // The twitter entry sends shareBody; the facebook entry sends only the
                        // site link.
                        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    } else if (packageName.contains("facebook")) {
                        intent.putExtra(Intent.EXTRA_TEXT, "http://www.hospital.example/");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Notification from Hospital");
                    } else if (packageName.contains("mms")) {
                        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Notification from Hospital");
                    } else if (packageName.contains("android.gm")) {
                        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Notification from Hospital");
                        // The type is switched to message/rfc822 after the extras are set,
                        // matching the email intent.
                        intent.setType("message/rfc822");
                    } else if (packageName.contains("com.whatsapp")) {
                        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Notification from Hospital");
                    }
                    // Wrapping in LabeledIntent makes the chooser show the app's own label and
                    // icon for this entry.
                    intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                }
            }
            // convert intentList to array
            LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
            // EXTRA_INITIAL_INTENTS places these explicit entries in the chooser alongside the
            // apps that resolve emailIntent.
            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
            mContext.startActivity(openInChooser);
        }
    }

    //async task

    class LoadImage extends AsyncTask<String, Void, Bitmap> {

        private Exception exception;

        /**
         * Runs off the main thread, as getBitmapFromURL needs because it does blocking network
         * I/O; the result is also stored in the adapter's icon field, and any exception is kept
         * while null is returned.
         */
        protected Bitmap doInBackground(String... urls) {
            try {
                String imgurl = urls[0];

                icon = getBitmapFromURL(imgurl);

                return icon;

            } catch (Exception e) {
                this.exception = e;
                return null;
            }
        }

        protected void onPostExecute(String feed) {
        }
    }

    /**
     * Fetches and decodes an image synchronously; returns null on any IOException, and
     * decodeStream itself returns null for data it cannot decode. The finally block closes the
     * stream before disconnecting, on success and failure alike.
     */
    public static Bitmap getBitmapFromURL(String src) {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {

            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Milliseconds are required in the input. The output adds the date, drops the seconds and
     * milliseconds and uses a 12-hour clock, so 2016-03-09T14:05:30.123 prints as
     * 09 Mar 2016 02:05 PM in an English locale. Both formats use the default locale and time
     * zone, so no zone shift occurs.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").parse(inputDate);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
        return outputFormat.format(date);
    }
}

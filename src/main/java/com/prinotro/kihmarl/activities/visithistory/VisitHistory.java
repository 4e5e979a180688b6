/*
 * Shows one visit record passed in through the launching intent and, on API 21 (Lollipop) and
 * later, builds a PDF of it in the background. Startup reads the model, binds it to the views and
 * list adapters, then shows a non-cancelable progress dialog. While it is up, saveImage writes the
 * app logo into the private imageDir, and a worker thread downloads the signature there too and
 * renders an A4 PDF into the cache folder. addPDFPage relies on both images being in imageDir and
 * on the signature description already being shown on screen. The print button opens the cached
 * PDF through a FileProvider, first copying a bundled asset of the same name if the cache file is
 * absent.
 */
package com.prinotro.kihmarl.activities.visithistory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;
import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.adapters.InvestigationsAdapter;
import com.prinotro.kihmarl.adapters.PrescriptionAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.VisitHistoryModel;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Holds the visit model plus the views it is bound to; the model field must be set before any
 * other method here reads it.
 */
public class VisitHistory extends AppCompatActivity implements APIConstants, JsonTagConstants {
    /**
     * Chunk size for copying the asset PDF in createCacheFile; for example, a 2500-byte asset is
     * copied as 1024, 1024 and 452 bytes.
     */
    public static final int BUFFER_SIZE = 1024;
    private final int REQUEST_PERMISSION_SEND_SMS = 10000;
    /**
     * Serves as the asset name copied by createCacheFile and as the cache-file name that the
     * worker thread writes and the print button opens, so the generated PDF and the fallback share
     * one path.
     */
    private static final String FILENAME = "visithistory.pdf";
    private TextView mTitleTextView1;
    private Activity mActivity;
    private ListView lvInvestigations, lvEprescription;
    private VisitHistoryModel model;
    private InvestigationsAdapter investigationsAdapter;
    private PrescriptionAdapter prescriptionAdapter;
    private TextView txtPName, txtPID, txtDName, txtDLicenceNo, txtDphone, txtDAddress, txtLicenceNo, Address;
    private TextView edtPurposevisit, edtFinding, edtDiagnosis, edtSignatureDesicription, txtCallcentre;
    private ImageView imgPic, imgSignature, imgDevice, icon;
    private ProgressBar progressBar, progressBar1;
    private RelativeLayout relInvestigations, relPrescription;
    private RelativeLayout relayDoctorDetails, relayproviderheader;
    private Button butPrint;
    /**
     * Static, so it is shared by every instance of this activity; the local variables named
     * myBitmap in getBitmapFromURL shadow it.
     */
    public static Bitmap myBitmap;
    /**
     * Static holder for the decoded app icon that saveImage writes out as the logo.
     */
    public static Bitmap bitmap1;
    /**
     * Created only on API 21 and later; the worker thread dismisses it on success and whenever it
     * catches an exception.
     */
    Dialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visithistorydetailview);
        mActivity = VisitHistory.this;
        // Must follow setContentView because it looks up views, and it loads the model before
        // binding anything.
        inti();
        setActionBar();
    }

    /**
     * Reads the intent model first, because setValues dereferences it immediately afterwards.
     */
    public void inti() {
        getIntentValue();
        mTitleTextView1 = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView1.setText(getResources().getString(R.string.visit_details));
        lvInvestigations = (ListView) findViewById(R.id.list_inverstigatios);
        lvEprescription = (ListView) findViewById(R.id.list_ePrecsription);
        txtPName = (TextView) findViewById(R.id.txtPatientNamevalue);
        txtPID = (TextView) findViewById(R.id.txtRecordIDValue);
        txtDName = (TextView) findViewById(R.id.txtProviderNameVlaue);
        txtDLicenceNo = (TextView) findViewById(R.id.txtLicenceNumberVlaue);
        txtDphone = (TextView) findViewById(R.id.txtproviderPhone);
        txtDAddress = (TextView) findViewById(R.id.txtProviderAddressValue);
        imgPic = (ImageView) findViewById(R.id.imgPatientPic);
        progressBar = (ProgressBar) findViewById(R.id.progressBarImage);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        relInvestigations = (RelativeLayout) findViewById(R.id.relayinverstigatio);
        relPrescription = (RelativeLayout) findViewById(R.id.relayePrecsription);
        relayDoctorDetails = (RelativeLayout) findViewById(R.id.relayDoctorDetails);
        relayproviderheader = (RelativeLayout) findViewById(R.id.relayproviderheader);
        imgSignature = (ImageView) findViewById(R.id.imgSignature);
        edtPurposevisit = (TextView) findViewById(R.id.edtPurpose);
        edtFinding = (TextView) findViewById(R.id.edtFinding);
        edtDiagnosis = (TextView) findViewById(R.id.edtdiagnosis);
        edtSignatureDesicription = (TextView) findViewById(R.id.edtSignature);
        txtLicenceNo = (TextView) findViewById(R.id.txtLicenceNumber);
        Address = (TextView) findViewById(R.id.txtProviderAddress);
        imgDevice = (ImageView) findViewById(R.id.deviceicon);
        txtCallcentre = (TextView) findViewById(R.id.txtConsult);
        icon = (ImageView) findViewById(R.id.icon);

        butPrint = (Button) findViewById(R.id.btnPrint);
        butPrint.setVisibility(View.VISIBLE);
        // Binding runs before the PDF build starts, so the signature description is already set on
        // its view when addPDFPage later reads it.
        setValues();
        // Below API 21 no PDF is generated and the print button is hidden, so pDialog stays null
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pDialog = new Dialog(mActivity);
            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pDialog.setContentView(R.layout.dailog_progress);
            ImageView progressImg = (ImageView) pDialog.findViewById(R.id.imageView_progressbar_circle);
            progressImg.setBackgroundResource(R.drawable.my_progress_indeterminate);
            // The progress image background is a frame animation, and it does not play until start
            // is called.
            AnimationDrawable frameAnimation =
                    (AnimationDrawable) progressImg.getBackground();
            frameAnimation.start();
            pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so the screen stays blocked until the worker thread dismisses the
            // dialog.
            pDialog.setCancelable(false);
            pDialog.show();
            // Starts the logo save, which chains into the signature download and the background
            // PDF build.
            getPDFVIEW();
        } else {
            butPrint.setVisibility(View.GONE);
        }
    }

    public void setValues() {
        // When the created-type id is "2", the call-centre label and icon replace the provider
        // details, licence, address, phone and device icon. Any other value shows the call-centre
        // views hidden and the provider views as laid out.
        if (model.getCreatedTypeId().equals("2")) {
            txtCallcentre.setVisibility(View.VISIBLE);
            relayDoctorDetails.setVisibility(View.GONE);
            relayproviderheader.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            txtLicenceNo.setVisibility(View.GONE);
            Address.setVisibility(View.GONE);
            imgDevice.setVisibility(View.GONE);

            txtDLicenceNo.setVisibility(View.GONE);
            txtDphone.setVisibility(View.GONE);
            txtDAddress.setVisibility(View.GONE);
        } else {
            txtCallcentre.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
        }
        // The texts are set whichever branch ran; views hidden above simply keep their values
        // unseen.
        txtDName.setText(model.getName());
        txtDLicenceNo.setText(model.getLicenceNumber());
        txtDphone.setText(model.getPhoneNumber());
        txtDAddress.setText(model.getAddress());
        edtPurposevisit.setText(model.getVisitPurpose());
        edtFinding.setText(model.getPatientFindings());
        edtDiagnosis.setText(model.getDiagnosis());

        // The literal string "null" is treated the same as an empty description, and both hide the
        // view.
        if (model.getDescription().equals("")) {
            edtSignatureDesicription.setVisibility(View.GONE);
        } else if (model.getDescription().equals("null")) {
            edtSignatureDesicription.setVisibility(View.GONE);
        } else {
            edtSignatureDesicription.setVisibility(View.VISIBLE);
            edtSignatureDesicription.setText(model.getDescription());
        }

        // Only the literal "null" hides the signature. Any other value, including an empty string,
        // is loaded from the server's signature path, with progressBar1 shown while it loads.
        if (model.getSignatureImage().equals("null")) {
            imgSignature.setVisibility(View.GONE);
            progressBar1.setVisibility(View.GONE);
        } else {
            imgSignature.setVisibility(View.VISIBLE);
            progressBar1.setVisibility(View.VISIBLE);
            Utils.setImageFromUrl(mActivity, "https://api.clinic.example/Image//" + "Signature" + "/" + model.getSignatureImage(), imgSignature, progressBar1);
        }
        getInvestigations();
        getPrescription();
        butPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling cacheFileDoesNotExist also initialises cacheFile, which the next line
                // needs. If the worker thread has already written the PDF, the bundled asset is
                // not copied over it.
                if (cacheFileDoesNotExist()) createCacheFile();

                // The package name serves as the FileProvider authority, so a provider declared
                // under that same authority must expose the cache folder.
                Uri uri = FileProvider.getUriForFile(mActivity, getPackageName(),
                        cacheFile);
                // ACTION_VIEW with the read-grant flag lets an external viewer open the private
                // cache file through the content URI.
                Intent shareIntent = new Intent(Intent.ACTION_VIEW);
                shareIntent.setData(uri);
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(shareIntent);
            }
        });
    }

    /**
     * Unlike prescriptions, the investigations section is made visible even when its list is
     * empty. Any exception while binding is caught and ignored, so the screen still opens.
     */
    public void getInvestigations() {
        try {
            relInvestigations.setVisibility(View.VISIBLE);
            investigationsAdapter = new InvestigationsAdapter(mActivity, model.getInvestigationsModelArrayList());
            lvInvestigations.setAdapter(investigationsAdapter);
            lvInvestigations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    // The tapped row's model is passed to the detail screen as a Serializable
                    // extra under the "model" key.
                    bundle.putSerializable("model", model.getInvestigationsModelArrayList().get(position));
                    Intent mIntent = new Intent(mActivity, InverstigationDetailView.class);
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                }
            });
            lvInvestigations.setOnTouchListener(new ListView.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Stops the enclosing scroll container from intercepting the gesture so the
                    // nested list can scroll itself; returning false leaves normal list handling,
                    // including item clicks, in place.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Hides the prescription section when the list is empty; otherwise binds it, with the same
     * click and touch handling as the investigations list.
     */
    public void getPrescription() {
        try {
            if (model.getPrescriptionModelArrayList().isEmpty()) {
                relPrescription.setVisibility(View.GONE);
            } else {
                relPrescription.setVisibility(View.VISIBLE);
                prescriptionAdapter = new PrescriptionAdapter(mActivity, model.getPrescriptionModelArrayList());
                lvEprescription.setAdapter(prescriptionAdapter);
                lvEprescription.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", model.getPrescriptionModelArrayList().get(position));
                        Intent mIntent = new Intent(mActivity, PrescriptionDetailView.class);
                        mIntent.putExtras(bundle);
                        startActivity(mIntent);
                    }
                });
                lvEprescription.setOnTouchListener(new ListView.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
            }
        } catch (Exception e) {
        }
    }


    /**
     * Replaces the default action bar title with a custom header whose left icon acts as a back
     * button.
     */
    public void setActionBar() {
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.visithistory));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes a fixed path on external storage, hides the keyboard and closes the
                // screen, the same steps onBackPressed takes.
                File file = new File("/sdcard/MediEN");
                file.delete();
                Utils.hideKeyBoard(mActivity);
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    public void getIntentValue() {
        // The launching intent must carry a VisitHistoryModel under the "model" key; without
        // extras, getExtras returns null and startup fails.
        model = (VisitHistoryModel) getIntent().getExtras().getSerializable("model");
    }

    /**
     * Lays out one page: the logo and provider header, the title, the reference id, the patient
     * block, each prescription, the signature, the date and the footer text. The document must
     * already be open, and saveImage and the download thread must already have written logo.jpg
     * and signature.jpg.
     */
    public void addPDFPage(Document document)
            throws DocumentException {
        Font catFont = new Font(Font.FontFamily.UNDEFINED, 16,
                Font.NORMAL, BaseColor.BLACK);
        Font catFont1 = new Font(Font.FontFamily.UNDEFINED, 16,
                Font.BOLD, BaseColor.BLACK);

        Font titleFont = new Font(Font.FontFamily.UNDEFINED, 14,
                Font.BOLD, BaseColor.DARK_GRAY);
        Font smallBold = new Font(Font.FontFamily.UNDEFINED, 13,
                Font.BOLD);

        Font titleFont1 = new Font(Font.FontFamily.UNDEFINED, 16,
                Font.BOLD, BaseColor.DARK_GRAY);

        Paragraph prHead = new Paragraph();
        prHead.setFont(catFont);
        try {
            // Reads the logo that saveImage wrote. If the file is missing, the
            // FileNotFoundException is logged and the header is built without it.
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            File f = new File(directory, "logo.jpg");
            FileInputStream in = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(in);
            close(in);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Re-encodes the bitmap as PNG bytes, because Image.getInstance takes encoded image
            // bytes rather than a Bitmap.
            b.compress(Bitmap.CompressFormat.PNG, 100, stream);
            try {
                Image image = null;
                image = Image.getInstance(stream.toByteArray());
                prHead.add(image);
                // Scales the logo to fit within 100 by 100 points while keeping its aspect ratio.
                image.scaleToFit(100, 100);
                prHead.setAlignment(Element.ALIGN_LEFT);
            } catch (Exception e) {

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        }
        // Each provider line is skipped when its value is empty or the literal "null"; the address
        // is added unconditionally.
        if (!model.getName().equals("") && !model.getName().equals("null"))
            prHead.add("Dr." + model.getName() + "\n");
        if (!model.getLicenceNumber().equals("") && !model.getLicenceNumber().equals("null"))
            prHead.add("Licence no : " + model.getLicenceNumber() + "\n");
        prHead.add(model.getAddress() + "\n");
        if (!model.getPhoneNumber().equals("") && !model.getPhoneNumber().equals("null"))
            prHead.add(model.getPhoneNumber() + "\n");

        Paragraph prHead2 = new Paragraph();
        prHead2.setFont(catFont1);
        prHead2.add("e-Prescription\n");
        prHead2.setAlignment(Element.ALIGN_CENTER);

        Paragraph prHead3 = new Paragraph();
        prHead3.setFont(catFont1);
        prHead3.add("Reference ID : " + model.getPatientVisitHistoryId() + "\n\n\n");
        prHead3.setAlignment(Element.ALIGN_LEFT);

        PdfPTable myTable = new PdfPTable(1);
        myTable.setWidthPercentage(100);

        PdfPCell myCell = new PdfPCell(new Paragraph(""));
        myTable.addCell(myCell);

        // This later setting overrides the left alignment set in the logo block, so the header is
        // right-aligned when it is added.
        prHead.setAlignment(Element.ALIGN_RIGHT);

        document.add(prHead);
        document.add(prHead2);
        document.add(prHead3);
        // A 2-point, full-width dark grey rule separates the header from the patient block.
        document.add(new LineSeparator(2, 100, BaseColor.DARK_GRAY, Element.ALIGN_CENTER, -1));
        Paragraph prPersinalInfo = new Paragraph();
        prPersinalInfo.setFont(smallBold);
        // Patient name and member id come from stored preferences, not from the visit model.
        prPersinalInfo.add("Patient Name : " + PrefernceManager.getprofile_pref_fname(mActivity) + " " + PrefernceManager.getprofile_pref_lname(mActivity) + "\n");
        prPersinalInfo.add("Member ID :" + PrefernceManager.getprofile_pref_patient_recno(mActivity) + "\n\n");
        document.add(prPersinalInfo);
        document.add(new LineSeparator(2, 100, BaseColor.DARK_GRAY, Element.ALIGN_CENTER, -1));
        // One paragraph collects every prescription. Each setFont call changes the font for the
        // text added after it, alternating between section headings and detail lines.
        Paragraph prTablep = new Paragraph();
        if (!model.getPrescriptionModelArrayList().isEmpty()) {
            for (int i = 0; i < model.getPrescriptionModelArrayList().size(); i++) {
                prTablep.setFont(titleFont1);
                prTablep.add("\ne-Prescription : " + model.getPrescriptionModelArrayList().get(i).getMedicineName() + "\n\n");
                prTablep.setFont(titleFont);
                prTablep.add("Medicine\n");
                prTablep.setFont(smallBold);
                prTablep.add("Name : " + model.getPrescriptionModelArrayList().get(i).getMedicineName() + "\n");
                prTablep.add("For  : " + model.getPrescriptionModelArrayList().get(i).getIllness() + "\n");
                prTablep.setFont(titleFont);
                prTablep.add("Form of Medicine\n");
                prTablep.setFont(smallBold);
                prTablep.add("Form     : " + model.getPrescriptionModelArrayList().get(i).getMedicineForm() + "\n");
                prTablep.add("Strength : " + model.getPrescriptionModelArrayList().get(i).getMedicineStrength() + " " +
                        model.getPrescriptionModelArrayList().get(i).getMedicineStrengthForm() + "\n");
                prTablep.add("How      : " + model.getPrescriptionModelArrayList().get(i).getMedicineTaking() + "\n");
                prTablep.setFont(titleFont);
                prTablep.add("Dosage\n");
                prTablep.setFont(smallBold);
                prTablep.add("Quantity  : " + model.getPrescriptionModelArrayList().get(i).getQuantity() +
                        " " + model.getPrescriptionModelArrayList().get(i).getQuantityForm() + "\n");
                prTablep.add("When      : " + model.getPrescriptionModelArrayList().get(i).getMedicineWhen() + "\n");
                prTablep.setFont(titleFont);
                prTablep.add("Duration\n");
                prTablep.setFont(smallBold);
                // Start and end dates are converted from the server's date-time pattern to
                // day/month/year.
                prTablep.add("Started on : " + Utils.dateFormatConversion(model.getPrescriptionModelArrayList().get(i).getStartDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy") + "\n");
                prTablep.add("Till       : " + Utils.dateFormatConversion(model.getPrescriptionModelArrayList().get(i).getEndDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy") + "\n\n");
            }
            document.add(prTablep);
        }
        try {
            try {
                // Matches the on-screen rule: only the literal "null" skips the signature image.
                if (!model.getSignatureImage().equals("null")) {
                    ContextWrapper cw = new ContextWrapper(getApplicationContext());
                    File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                    File f = new File(directory, "signature.jpg");
                    FileInputStream in = new FileInputStream(f);
                    Bitmap b = BitmapFactory.decodeStream(in);
                    close(in);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    b.compress(Bitmap.CompressFormat.PNG, 100, stream);

                    try {
                        Image image = null;
                        image = Image.getInstance(stream.toByteArray());
                        image.setAlignment(Image.ALIGN_RIGHT);
                        // Fits the signature within 170 by 170 points, right-aligned below the
                        // prescriptions.
                        image.scaleToFit(170, 170);
                        document.add(image);
                    } catch (Exception e) {

                    }
                }
            } catch (Exception e) {
                // A failure while loading the signature is logged, and the page continues without
                // it.
                e.printStackTrace();

            }
            // Reads the description from the view that setValues filled, so the PDF shows the same
            // text as the screen; empty and "null" values are skipped here too.
            String signatureDescription = edtSignatureDesicription.getText().toString();
            if (!signatureDescription.equals("") && !signatureDescription.equals("null")) {
                Paragraph prDesicription = new Paragraph();
                prDesicription.setFont(catFont);
                prDesicription.add(signatureDescription);
                prDesicription.setAlignment(Element.ALIGN_RIGHT);
                document.add(prDesicription);
            }
        } catch (Exception e) {

        }
        // The created date is printed as stored in the model, without the conversion used for
        // prescription dates.
        Paragraph prdate = new Paragraph();
        prdate.setFont(smallBold);
        prdate.add("Date : " + model.getCreatedDate());
        prdate.setAlignment(Element.ALIGN_LEFT);
        document.add(prdate);

        Paragraph prdate1 = new Paragraph();
        prdate1.setFont(catFont);
        prdate1.add("\n\n" + getResources().getString(R.string.pdf_txt));
        prdate1.setAlignment(Element.ALIGN_CENTER);
        document.add(prdate1);

        // Ends the page; the caller closes the document afterwards.
        document.newPage();
    }

    /**
     * Decodes the app icon and writes it as logo.jpg in the private imageDir, then chains into
     * saveSignatureImage, so the logo is written before the PDF thread starts.
     */
    public void saveImage() {
        bitmap1 = BitmapFactory.decodeResource(getResources(),
                R.drawable.appicon_new);
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        // The .jpg name holds PNG-compressed data; BitmapFactory detects the format from the
        // content, not the extension.
        File mypath = new File(directory, "logo" + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            bitmap1.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        saveSignatureImage();
    }

    public void saveSignatureImage() {
        // Builds the same signature URL used on screen and hands it to the background download.
        String imgUrl = "https://api.clinic.example/Image//" + "Signature" + "/" + model.getSignatureImage();
        getBitmapFromURL(imgUrl);
    }

    /**
     * Called from inti on API 21 and later; it simply starts saveImage.
     */
    public void getPDFVIEW() {

        saveImage();
    }

    /**
     * Decodes Base64 text with default flags into bytes, then into a Bitmap; BitmapFactory returns
     * null when the bytes are not a decodable image.
     */
    public static Bitmap decodeFromBase64(String input) {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * Writes fixed title, subject, keywords, author and creator entries into the document
     * information.
     */
    public void addMetaData(Document document) {
        document.addTitle("RESUME");
        document.addTitle("RESUME");
        document.addSubject("Person Info");
        document.addKeywords("Personal,\tEducation, Skills");
        document.addAuthor("TAG");
        document.addCreator("TAG");

    }

    @Override
    public void onBackPressed() {

        // After the default back handling, performs the same cleanup as the header back icon.
        super.onBackPressed();
        File file = new File("/sdcard/MediEN");
        file.delete();
        Utils.hideKeyBoard(mActivity);
        finish();

    }

    /**
     * Created lazily by cacheFileDoesNotExist; it stays null until the print button is first
     * tapped.
     */
    private File cacheFile = null;

    /**
     * Returns true when the cache PDF has not been written yet, either by the worker thread or by
     * an earlier asset copy.
     */
    private boolean cacheFileDoesNotExist() {
        if (cacheFile == null)
            cacheFile = new File(getCacheDir(), FILENAME);
        return !cacheFile.exists();
    }

    /**
     * Downloads the signature image in the background, then builds the PDF in the cache folder.
     */
    public Bitmap getBitmapFromURL(final String src) {
        // This local is returned as is; the bitmap decoded inside the thread is written to
        // signature.jpg rather than returned.
        Bitmap myBitmap = null;
        Thread background = new Thread() {

            @Override
            public void run() {
                try {
                    // Waits one second before the download and the PDF build start.
                    sleep(1000);
                    ContextWrapper cw = new ContextWrapper(getApplicationContext());
                    try {
                        // The literal "null" skips the download and leaves any existing
                        // signature.jpg untouched, but the PDF is still built.
                        if (!model.getSignatureImage().equals("null")) {
                            URL url = new URL(src);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            Bitmap myBitmap = null;
                            try {
                                connection.setDoInput(true);
                                connection.connect();
                                InputStream input = connection.getInputStream();
                                myBitmap = BitmapFactory.decodeStream(input);
                                close(input);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // The connection is released whether or not decoding succeeded.
                                connection.disconnect();
                            }
                            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                            File mypath = new File(directory, "signature" + ".jpg");
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(mypath);
                                // Saved as PNG under the signature.jpg name that addPDFPage reads
                                // back.
                                myBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            } catch (Exception e) {
                                e.printStackTrace();

                            } finally {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // A new A4 document writes straight to the cache file named FILENAME; the
                        // FileOutputStream truncates any earlier copy.
                        com.itextpdf.text.Document document = new com.itextpdf.text.Document(com.itextpdf.text.PageSize.A4);
                        try {
                            File mypath1 = new File(getCacheDir(), FILENAME);
                            PdfWriter.getInstance(document, new FileOutputStream(mypath1));
                            // The writer must be attached before open, and the document must be
                            // open before any content is added.
                            document.open();
                            addMetaData(document);
                            addPDFPage(document);

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (DocumentException e) {
                            e.printStackTrace();
                        }

                        // Closing finishes the PDF file; it runs even after a
                        // FileNotFoundException or DocumentException has been logged.
                        document.close();

                        // Releases the non-cancelable dialog once the file is done.
                        pDialog.dismiss();

                    } catch (IOException e) {
                        // An IOException from the download or file setup also dismisses the
                        // dialog, so the screen is not left blocked.
                        pDialog.dismiss();
                    }

                } catch (Exception e) {
                    // Any other exception, including an interrupted sleep, dismisses the dialog as
                    // well.
                    pDialog.dismiss();
                }
            }

        };
        // The method returns at once; the PDF is ready only once the dialog has gone away.
        background.start();
        return myBitmap;
    }

    /**
     * Copies the bundled asset PDF to the cache folder
     */
    private void createCacheFile() {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = getAssets().open(FILENAME);
            outputStream = new FileOutputStream(cacheFile);
            int len;
            byte[] buf = new byte[BUFFER_SIZE];
            // Copies in BUFFER_SIZE chunks until read returns -1 at the end of the stream.
            while (0 < (len = inputStream.read(buf))) {
                outputStream.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed even if the copy fails; close skips a stream that was never
            // opened.
            close(inputStream);
            close(outputStream);
        }
    }

    /**
     * Closes without throwing: null is ignored, and an IOException is logged instead of
     * propagated.
     */
    private void close(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}

/*
 * Robolectric tests that drive the health-record, records-hub and visit-history screens against a
 * stubbed backend, then check what reached it. Each test first registers and logs in a user
 * through loggedInUser. It seeds data either through TestSupport.post or by editing Store entries
 * directly, then builds activities with open and works their views. Loopers.idleUntil waits out
 * background loads before assertions read toasts, started intents, Store contents or generated PDF
 * files. The mobile counter and HomeTopRowActivity.featuresModel are static, so their values carry
 * from one test to the next in the same JVM.
 */
package com.prinotro.kihmarl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.prinotro.kihmarl.activities.medicalreport.EditMedicalReportActivity;
import com.prinotro.kihmarl.activities.medicalreport.MedicalReportListActivity;
import com.prinotro.kihmarl.activities.testreport.AddTestReportActivity;
import com.prinotro.kihmarl.activities.testreport.EditTestReportActivity;
import com.prinotro.kihmarl.activities.testreport.TestReportDetailActivity;
import com.prinotro.kihmarl.activities.testreport.TestReportListFragment;
import com.prinotro.kihmarl.activities.testreport.TestReportTabsActivity;
import com.prinotro.kihmarl.activities.common.HomeTopRowActivity;
import com.prinotro.kihmarl.models.FeaturesModel;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import com.prinotro.kihmarl.activities.visithistory.InverstigationDetailView;
import com.prinotro.kihmarl.activities.visithistory.PrescriptionDetailView;
import com.prinotro.kihmarl.activities.visithistory.VisitHistory;
import com.prinotro.kihmarl.activities.visithistory.VisitHistoryList;
import com.prinotro.kihmarl.activities.webviews.ShowWebviewLinks;
import com.prinotro.kihmarl.models.VisitHistoryModel;
import com.prinotro.kihmarl.stubs.Store;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Health records and their hub (upload, list, open, delete, edit, the older list, PDF download); visit history. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordsTest {
    /**
     * Gives each registration a distinct mobile number: the first call to incrementAndGet yields
     * 5556001, so the mobile sent is "5555556001", the next "5555556002", and so on.
     */
    private static final AtomicInteger MOBILE = new AtomicInteger(5556000);

    /**
     * Each helper and test uses this application context for resources and for preference writes.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A user of member id memberId signed up and logged in on this device; returns the PatientRecordId. */
    private static String loggedInUser(String memberId, String deviceId) throws Exception {
        TestSupport.device(deviceId);
        JSONObject reply = TestSupport.register(memberId, "555" + MOBILE.incrementAndGet(), deviceId);
        String id = reply.getJSONObject("PatientData").getString("PatientRecordId");
        TestSupport.logIn(app(), id, deviceId);
        return id;
    }

    /** Stores a report as AddTestReportActivity sends it. */
    private static void addReport(String userId, String name, String date) throws Exception {
        // An empty TestResultId asks for a new record, so each call adds one entry to the user's
        // test results.
        JSONObject reply = TestSupport.post("https://api.healthrecords.example/api/Test/TestReport", new JSONObject()
                .put("TestResultId", "").put("UserId", userId).put("TestName", name).put("Date", date)
                .put("FileNumber", "").put("Result", "Normal").put("Image", "").put("Notes", "Fasting"));
        // Fails the calling test at setup if the store did not accept the report, rather than
        // later on a confusing count.
        assertEquals("Success", reply.getString("Message"));
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // listeners are ready to use.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        // Used only for views that are TextView or a subclass such as EditText; any other view
        // type would fail the cast.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a row of a list whose adapter puts the click listener on the row itself. */
    private static void tapRow(ListView list, int position) {
        // Builds a fresh row with no convertView and clicks it, which fires whatever listener the
        // adapter set on that row.
        list.getAdapter().getView(position, null, list).performClick();
    }

    private static String rowName(ListView list, int position) {
        // Reads the title of a freshly built row, so it reflects the adapter's current data at
        // that position.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txtTitle)).getText().toString();
    }

    private static View headerRight(AppCompatActivity a) {
        // The right-hand icon of the action bar's custom header; the detail and list screens use
        // it for edit and add.
        return a.getSupportActionBar().getCustomView().findViewById(R.id.custom_header_iv_right);
    }

    @Test
    public void uploadRecordWithPicture_checksFieldsAndStoresThePicture() throws Exception {
        // Every test uses its own device id, so registrations and logins in one test do not reuse
        // another test's device.
        String id = loggedInUser(TestSupport.newMemberId(), "device-re1");
        AddTestReportActivity add = open(AddTestReportActivity.class, new Intent());

        // Saving the empty form must show the validation toast and store nothing.
        add.findViewById(R.id.btnSave).performClick();
        assertEquals(app().getString(R.string.tips_view_vacc_scdl_errormsg), ShadowToast.getTextOfLatestToast());
        assertTrue(Store.list(Store.TEST_RESULTS, id).isEmpty());

        ((EditText) add.findViewById(R.id.edtName)).setText("Lipid panel");
        ((EditText) add.findViewById(R.id.edtDate)).setText("05/03/2024");
        ((EditText) add.findViewById(R.id.edtResults)).setText("LDL 3.1");
        ((EditText) add.findViewById(R.id.edtReason)).setText("Yearly check");
        // The camera icon starts an image-capture request for a result; the test answers it with
        // an 8 by 6 bitmap in the "data" extra, the way a camera thumbnail comes back.
        add.findViewById(R.id.imgCamera).performClick();
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        add.findViewById(R.id.btnSave).performClick();
        // Saving runs in the background, so the test waits for the screen to finish before it
        // reads the toast and the store.
        Loopers.idleUntil(add::isFinishing, 10_000);

        assertEquals(app().getString(R.string.testreport_success_msg), ShadowToast.getTextOfLatestToast());
        JSONObject stored = Store.list(Store.TEST_RESULTS, id).get(0);
        assertEquals("Lipid panel", stored.getString("TestName"));
        // The date field is read as day/month/year: "05/03/2024" is stored as 5 March,
        // "2024-03-05T00:00:00".
        assertEquals("2024-03-05T00:00:00", stored.getString("Date"));
        assertEquals("LDL 3.1", stored.getString("Result"));
        byte[] served = new URL("https://api.healthportal.example/Image/" + stored.getString("Image")).openStream().readAllBytes();
        // Bytes 1 to 3 of a PNG file spell "PNG", so the served picture shows the bitmap was saved
        // as PNG.
        assertEquals("PNG", new String(served, 1, 3));
    }

    @Test
    public void recordsTab_listsPagesOpensARecordAndItsPictureAndDeletesIt() throws Exception {
        String id = loggedInUser(TestSupport.newMemberId(), "device-re3");
        // Adds 21 reports dated 1 to 21 January, one more than the page size the list shows.
        for (int i = 1; i <= 21; i++) {
            addReport(id, "Report " + i, String.format("2024-01-%02dT00:00:00", i));
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its list can be looked up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TestReportListFragment()).commitNow();
        ListView list = (ListView) host.findViewById(R.id.lstMenus);
        // The first page holds 20 of the 21 reports.
        Loopers.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20, 10_000);
        // newest first; a full page offers more
        assertEquals("Report 21", rowName(list, 0));
        View loadMore = host.findViewById(R.id.txtLoadMore);
        assertEquals(View.VISIBLE, loadMore.getVisibility());
        loadMore.performClick();
        // Loading more fetches the one remaining report; a page shorter than 20 hides the
        // load-more link.
        Loopers.idleUntil(() -> list.getAdapter().getCount() == 21, 10_000);
        assertEquals(View.GONE, loadMore.getVisibility());

        // the newest one gets a picture
        String newest = Store.list(Store.TEST_RESULTS, id).get(20).getString("TestResultId");
        JSONObject edit = new JSONObject().put("TestResultId", newest).put("UserId", id).put("TestName", "Report 21")
                .put("Date", "2024-01-21T00:00:00Z").put("FileNumber", "").put("Result", "Normal").put("Notes", "Fasting")
                .put("Image", Base64.getEncoder().encodeToString(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        assertEquals("Success", TestSupport.post("https://api.example/api/Test/EditTestResult", edit).getString("Message"));
        // Calling onResume again reloads from the first page, so the count returns to 20 and row 0
        // shows the edited report.
        host.getSupportFragmentManager().findFragmentById(android.R.id.content).onResume();
        Loopers.idleUntil(() -> list.getAdapter().getCount() == 20, 10_000);

        tapRow(list, 0);
        Intent detailIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(TestReportDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        TestReportDetailActivity detail = open(TestReportDetailActivity.class, detailIntent);
        ListView files = (ListView) detail.findViewById(R.id.testList);
        Loopers.idleUntil(() -> files.getAdapter() != null, 10_000);
        assertEquals("Report 21", text(detail, R.id.edtName));
        // The stored date "2024-01-21" is shown on the detail screen as "21-01-2024".
        assertEquals("21-01-2024", text(detail, R.id.edtDate));
        // The picture's file name is built from the record id, as testresult-<id>.jpg.
        assertEquals("testresult-" + newest + ".jpg", files.getAdapter().getItem(0));
        // Tapping a file opens it in the in-app web view, with the image path joined to the
        // picture's name.
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        Intent picture = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowWebviewLinks.class.getName(), picture.getComponent().getClassName());
        assertEquals("https://api.healthportal.example/Image/testresult-" + newest + ".jpg", picture.getStringExtra("url"));

        detail.findViewById(R.id.btnDelete).performClick();
        Loopers.idleUntil(detail::isFinishing, 10_000);
        assertEquals(app().getString(R.string.health_successdeletemsg), ShadowToast.getTextOfLatestToast());
        // Deleting one of 21 reports leaves 20 for the user.
        assertEquals(20, Store.list(Store.TEST_RESULTS, id).size());
    }

    @Test
    public void editRecord_fromTheDetailsHeader_savesTheChanges() throws Exception {
        String id = loggedInUser(TestSupport.newMemberId(), "device-re6");
        addReport(id, "Thyroid", "2024-02-01T00:00:00");
        JSONObject stored = Store.list(Store.TEST_RESULTS, id).get(0);
        String picture = "testresult-" + stored.getString("TestResultId") + ".jpg"; // the report has a picture
        // The picture's name goes in the Image field and its Base64 bytes under that name in the
        // Files object; Store.replace then swaps in the whole entry by its TestResultId.
        stored.put("Image", picture).getJSONObject("Files").put(picture, Base64.getEncoder().encodeToString(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        Store.replace(Store.TEST_RESULTS, "TestResultId", stored.getString("TestResultId"), stored);
        com.prinotro.kihmarl.models.MedicalReportModel model = new com.prinotro.kihmarl.models.MedicalReportModel();
        model.setmTestId(stored.getString("TestResultId"));
        model.setmImage("null");
        // The detail screen gets only the record id in its model and loads the rest itself, hence
        // the wait for the name to appear.
        TestReportDetailActivity detail = open(TestReportDetailActivity.class, new Intent().putExtra("model", model));
        Loopers.idleUntil(() -> text(detail, R.id.edtName).equals("Thyroid"), 10_000);

        headerRight(detail).performClick();
        Intent editIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditTestReportActivity.class.getName(), editIntent.getComponent().getClassName());
        EditTestReportActivity edit = open(EditTestReportActivity.class, editIntent);
        // The edit screen also loads its fields in the background; the stored "2024-02-01" shows
        // as "01/02/2024".
        Loopers.idleUntil(() -> text(edit, R.id.edtName).equals("Thyroid"), 10_000);
        assertEquals("01/02/2024", text(edit, R.id.edtDate));
        ((EditText) edit.findViewById(R.id.edtReason)).setText("");
        edit.findViewById(R.id.btnSave).performClick();
        assertEquals(app().getString(R.string.tips_view_vacc_scdl_errormsg), ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.edtName)).setText("Thyroid (TSH)");
        ((EditText) edit.findViewById(R.id.edtReason)).setText("Morning sample");
        edit.findViewById(R.id.btnSave).performClick();
        Loopers.idleUntil(edit::isFinishing, 10_000);
        JSONObject changed = Store.list(Store.TEST_RESULTS, id).get(0);
        assertEquals("Thyroid (TSH)", changed.getString("TestName"));
        assertEquals("Morning sample", changed.getString("Notes"));
        // The date was left unchanged, so it goes back to the store in its original form.
        assertEquals("2024-02-01T00:00:00", changed.getString("Date"));
        // the edit screen showed no picture and none was picked: the stored one stays
        assertEquals(stored.getJSONObject("Files").getString(picture), changed.getJSONObject("Files").getString(picture));
    }

    @Test
    public void olderReportList_addsThroughTheUploadScreenAndOpensItsOwnDetails() throws Exception {
        String id = loggedInUser(TestSupport.newMemberId(), "device-re7");
        // The older list reads the same test results store as the newer tab, so one added report
        // gives one row.
        addReport(id, "Vitamin D", "2024-04-01T00:00:00");
        MedicalReportListActivity reports = open(MedicalReportListActivity.class, new Intent());
        ListView list = (ListView) reports.findViewById(R.id.lstMenus);
        Loopers.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10_000);

        // On this list the header icon opens the upload screen rather than an edit screen.
        headerRight(reports).performClick();
        assertEquals(AddTestReportActivity.class.getName(), shadowOf(reports).getNextStartedActivity().getComponent().getClassName());

        tapRow(list, 0);
        Intent detailIntent = shadowOf(reports).getNextStartedActivity();
        assertEquals(EditMedicalReportActivity.class.getName(), detailIntent.getComponent().getClassName());
        EditMedicalReportActivity details = open(EditMedicalReportActivity.class, detailIntent);
        // Unlike the newer detail screen, this one shows the date with slashes, day first.
        assertEquals("01/04/2024", text(details, R.id.edtDate));
        ((EditText) details.findViewById(R.id.edtName)).setText(" ");
        details.findViewById(R.id.btnSave).performClick();
        assertEquals(app().getString(R.string.testreport_warningmsg), ShadowToast.getTextOfLatestToast());
        ((EditText) details.findViewById(R.id.edtName)).setText("Vitamin D3");
        details.findViewById(R.id.btnSave).performClick();
        Loopers.idleUntil(details::isFinishing, 10_000);
        assertEquals("Vitamin D3", Store.list(Store.TEST_RESULTS, id).get(0).getString("TestName"));
    }

    @Test
    public void recordPdf_isDownloadedAndOpened() throws Exception {
        String id = loggedInUser(TestSupport.newMemberId(), "device-re8");
        addReport(id, "Scan report", "2024-06-01T00:00:00");
        JSONObject stored = Store.list(Store.TEST_RESULTS, id).get(0);
        // the clinic's back office attaches the lab's PDF to the report
        byte[] pdf = "%PDF-1.4 lab summary".getBytes("UTF-8");
        // The PDF goes into the report's Files object beside any picture, under its display name.
        stored.getJSONObject("Files").put("lab summary.pdf", Base64.getEncoder().encodeToString(pdf));
        Store.replace(Store.TEST_RESULTS, "TestResultId", stored.getString("TestResultId"), stored);
        com.prinotro.kihmarl.models.MedicalReportModel model = new com.prinotro.kihmarl.models.MedicalReportModel();
        model.setmTestId(stored.getString("TestResultId"));
        model.setmImage("null");
        TestReportDetailActivity detail = open(TestReportDetailActivity.class, new Intent().putExtra("model", model));
        ListView files = (ListView) detail.findViewById(R.id.testList);
        Loopers.idleUntil(() -> files.getAdapter() != null, 10_000);
        assertEquals("lab summary.pdf", files.getAdapter().getItem(0));

        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        // The download runs in the background, so this waits up to the timeout for the next
        // started activity.
        Intent view = TestSupport.nextStarted(detail, 10_000);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        File saved = new File(Environment.getExternalStorageDirectory(), "HealthRecordFiles/healthrecord.pdf");
        // The file lands under external storage at a fixed name, and the view intent points at
        // that path.
        assertEquals(saved.getAbsolutePath(), view.getData().getPath());
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void visitHistory_listsVisitsOpensOneItsInvestigationPrescriptionAndPdf() throws Exception {
        // The fixed member id is one the backend holds two visits for, which the counts below rely
        // on.
        loggedInUser("M1001", "device-vh1");
        // The name and record number saved here are what the visit PDF prints in its patient
        // lines.
        com.prinotro.kihmarl.manager.PrefernceManager.saveprofile_pref_fname(app(), "Asha");
        com.prinotro.kihmarl.manager.PrefernceManager.saveprofile_pref_lname(app(), "Rao");
        com.prinotro.kihmarl.manager.PrefernceManager.saveprofile_pref_patient_recno(app(), "M1001");
        VisitHistoryList visits = open(VisitHistoryList.class, new Intent());
        ListView list = (ListView) visits.findViewById(R.id.lvVisit);
        Loopers.idleUntil(() -> list.getAdapter() != null, 10_000);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Persistent cough", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        // The visit date is shown day first with slashes.
        assertEquals("11/03/2024", ((TextView) row.findViewById(R.id.txtApptDate)).getText().toString());

        row.performClick();
        Intent visitIntent = shadowOf(visits).getNextStartedActivity();
        // The visit screen opens with the intent the list row started, so it shows that row's
        // visit.
        VisitHistory visit = open(VisitHistory.class, visitIntent);
        assertEquals("Ines Okoye", text(visit, R.id.txtProviderNameVlaue));
        assertEquals("Acute bronchitis", text(visit, R.id.edtdiagnosis));
        assertEquals("Review in two weeks if not better", text(visit, R.id.edtSignature));

        ListView investigations = (ListView) visit.findViewById(R.id.list_inverstigatios);
        assertEquals(2, investigations.getAdapter().getCount());
        // Tapping the first investigation opens its detail screen with name, category and remark.
        investigations.performItemClick(investigations.getAdapter().getView(0, null, investigations), 0, 0);
        InverstigationDetailView investigation = open(InverstigationDetailView.class, shadowOf(visit).getNextStartedActivity());
        assertEquals("Chest X-ray", text(investigation, R.id.edtInvers));
        assertEquals("Radiology", text(investigation, R.id.txtSearch));
        assertEquals("Clear lung fields", text(investigation, R.id.edttxtRemark));

        ListView prescriptions = (ListView) visit.findViewById(R.id.list_ePrecsription);
        // Opens the second prescription; here the position and the id passed are both 1.
        prescriptions.performItemClick(prescriptions.getAdapter().getView(1, null, prescriptions), 1, 1);
        PrescriptionDetailView prescription = open(PrescriptionDetailView.class, shadowOf(visit).getNextStartedActivity());
        assertEquals("Salbutamol", text(prescription, R.id.edtMedicineName));
        assertEquals("11/03/2024", text(prescription, R.id.edtStartDate));

        // the summary PDF is built in the background, then the print button opens it
        File pdf = new File(visit.getCacheDir(), "visithistory.pdf");
        // Waits until the PDF file has content and the latest dialog exists and is no longer
        // shown, marking the end of the background build.
        Loopers.idleUntil(() -> pdf.length() > 0 && org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 20_000);
        visit.findViewById(R.id.btnPrint).performClick();
        Intent open = shadowOf(visit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Unlike the record PDF, this one is handed out through a content URI rather than a file
        // path.
        assertEquals("content", open.getData().getScheme());
        StringBuilder summary = pdfText(pdf);
        // The expected lines mix the doctor and visit data with the name and member id saved in
        // preferences above.
        for (String expected : new String[]{"Dr.Ines Okoye", "Patient Name : Asha Rao", "Member ID :M1001", "Licence no : MCR-40417", "Reference ID : 501",
                "Amoxicillin", "Three times a day", "Started on : 11/03/2024", "Date : 11/03/2024"}) {
            // The message carries the whole extracted text, so a failure shows what the PDF held.
            assertTrue(expected + " in " + summary, summary.indexOf(expected) >= 0);
        }
    }

    /** The text of every page of a PDF. */
    static StringBuilder pdfText(File pdf) throws Exception {
        // PdfReader numbers pages from 1, so the loop runs up to and including getNumberOfPages.
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            // A newline after each page keeps text at a page break from running into the next
            // page's first words.
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        return text;
    }

    @Test
    public void visitHistory_signatureNotOnTheServer_stillBuildsThisVisitsPdf() throws Exception {
        loggedInUser("M1001", "device-vh3");
        VisitHistoryList visits = open(VisitHistoryList.class, new Intent());
        ListView list = (ListView) visits.findViewById(R.id.lvVisit);
        Loopers.idleUntil(() -> list.getAdapter() != null, 10_000);
        tapRow(list, 0);
        Intent visitIntent = shadowOf(visits).getNextStartedActivity();
        // the visit names a signature picture the clinic's server no longer holds
        VisitHistoryModel model = (VisitHistoryModel) visitIntent.getSerializableExtra("model");
        model.setSignatureImage("okoye-retired.png");
        VisitHistory visit = open(VisitHistory.class, visitIntent.putExtra("model", model));
        // Waits for the progress bar to hide and the dialog to close, so the failed signature
        // download has finished.
        Loopers.idleUntil(() -> visit.findViewById(R.id.progressBar1).getVisibility() == View.GONE
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 20_000);
        // the failed signature download still leaves a fresh PDF of this visit (without the signature) for print to open
        File pdf = new File(visit.getCacheDir(), "visithistory.pdf");
        assertTrue("the visit's PDF was built", pdf.length() > 0);
        StringBuilder summary = pdfText(pdf);
        // The reference id and the notes show that the PDF holds this visit's data and not an
        // older file.
        assertTrue(summary.toString(), summary.indexOf("Reference ID : 501") >= 0 && summary.indexOf("Review in two weeks if not better") >= 0);
    }

    @Test
    public void visitHistory_callCentreVisitAndNoVisits() throws Exception {
        loggedInUser("M1001", "device-vh2");
        VisitHistoryList visits = open(VisitHistoryList.class, new Intent());
        ListView list = (ListView) visits.findViewById(R.id.lvVisit);
        Loopers.idleUntil(() -> list.getAdapter() != null, 10_000);
        // Row 1 is a call-centre visit: its screen shows the consult label and hides doctor
        // details, prescriptions and the signature.
        tapRow(list, 1);
        VisitHistory call = open(VisitHistory.class, shadowOf(visits).getNextStartedActivity());
        assertEquals(View.VISIBLE, call.findViewById(R.id.txtConsult).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.relayDoctorDetails).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.relayePrecsription).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.imgSignature).getVisibility());

        // Logging in as a new member with no visits makes the list screen show its empty view
        // instead of the list.
        loggedInUser(TestSupport.newMemberId(), "device-vh2b");
        VisitHistoryList none = open(VisitHistoryList.class, new Intent());
        Loopers.idleUntil(() -> none.findViewById(R.id.scrollView2).getVisibility() == View.VISIBLE, 10_000);
        assertEquals(View.GONE, none.findViewById(R.id.lvVisit).getVisibility());
    }

    @Test
    public void recordsHub_showsFourTabsAndTheStatusOfEach() throws Exception {
        // The member id is random here, since this test only checks the hub's tabs and status
        // icons.
        loggedInUser(TestSupport.newMemberId(), "device-re2");
        // sign-up caches the tracker groups that the vitals tab lists
        com.prinotro.kihmarl.manager.PrefernceManager.saveHealthTrackers(app(),
                TestSupport.get("https://api.telehealth.example/api/HealthTracker/TrackerTypeList"));
        // the home keeps the IsActive flags here before it opens the hub
        FeaturesModel flags = new FeaturesModel();
        // Only vaccinations is set to "0"; the profile icon is expected red while the records and
        // vitals icons are green.
        flags.setHealthRecords("1");
        flags.setHealthConditions("1");
        flags.setAllergies("1");
        flags.setVaccinations("0");
        flags.setSurgery("1");
        flags.setBloodPressure("1");
        // This static field stays set after the test, so later tests in the same JVM see these
        // flags.
        HomeTopRowActivity.featuresModel = flags;
        TestReportTabsActivity hub = open(TestReportTabsActivity.class, new Intent());
        TabLayout tabs = (TabLayout) hub.findViewById(R.id.tabs);
        // Four tabs; getTabAt is zero-based, so index 3 is the fourth tab, labelled intake.
        assertEquals(4, tabs.getTabCount());
        assertEquals(app().getString(R.string.intake), ((TextView) tabs.getTabAt(3).getCustomView()).getText().toString());
        assertEquals(R.drawable.statusgreen, shadowOf(hub.findViewById(R.id.imgEhr).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.statusred, shadowOf(hub.findViewById(R.id.imgprofile).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.statusgreen, shadowOf(hub.findViewById(R.id.imgvitals).getBackground()).getCreatedFromResId());
        ViewPager pages = (ViewPager) hub.findViewById(R.id.viewpager);
        // Moving to page 1 and waiting for a list view shows that page's fragment gets built and
        // attached in the hub.
        pages.setCurrentItem(1);
        Loopers.idleUntil(() -> hub.findViewById(R.id.lstMenus) != null, 5_000);
        assertEquals(4, pages.getAdapter().getCount());
    }
}

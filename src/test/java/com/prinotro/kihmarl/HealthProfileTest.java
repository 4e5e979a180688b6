/*
 * Robolectric tests for the health-profile menu, which shows one status dot per record type, and
 * for the add, detail, edit and delete flows of six record lists. Each test first calls user,
 * which fills the app and userId fields, and then checks what was saved by reading that user's
 * server list through stored. A flow usually keeps the list screen in an ActivityController, moves
 * to each screen that was started with follow, fills fields with type and saves with submit, then
 * calls refresh and waits with rows for the new count. follow takes the next started Intent, so
 * every tap that starts a screen must be followed before the next such tap.
 */
package com.prinotro.kihmarl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.prinotro.kihmarl.activities.allergies.AddAllergiesActivity;
import com.prinotro.kihmarl.activities.allergies.AllergyDetailActivity;
import com.prinotro.kihmarl.activities.allergies.AllergyListActivity;
import com.prinotro.kihmarl.activities.allergies.EditAllergiesActivity;
import com.prinotro.kihmarl.activities.common.HomeTopRowActivity;
import com.prinotro.kihmarl.activities.emergencycontact.AddEmergencyContactActivity;
import com.prinotro.kihmarl.activities.emergencycontact.EditEmergencyContactActivity;
import com.prinotro.kihmarl.activities.emergencycontact.EmergencyContactDetailActivity;
import com.prinotro.kihmarl.activities.emergencycontact.EmergencyContactListAcitivity;
import com.prinotro.kihmarl.activities.healthcondition.AddHealthConditionActivity;
import com.prinotro.kihmarl.activities.healthcondition.EditHealthConditionActivity;
import com.prinotro.kihmarl.activities.healthcondition.HealthConditionDetailActivity;
import com.prinotro.kihmarl.activities.healthcondition.HealthConditionListActivity;
import com.prinotro.kihmarl.activities.healthprofile.HealthProfileActivity;
import com.prinotro.kihmarl.activities.medication.AddMedicationActivity;
import com.prinotro.kihmarl.activities.medication.EditMedicationActivity;
import com.prinotro.kihmarl.activities.medication.MedicationListActivity;
import com.prinotro.kihmarl.activities.surgery.AddSurgeryActivity;
import com.prinotro.kihmarl.activities.surgery.EditSurgeryActivity;
import com.prinotro.kihmarl.activities.surgery.SurgeryDetailActivity;
import com.prinotro.kihmarl.activities.surgery.SurgeryListActivity;
import com.prinotro.kihmarl.activities.vaccination.AddVaccinationActivity;
import com.prinotro.kihmarl.activities.vaccination.EditVaccinationActivity;
import com.prinotro.kihmarl.activities.vaccination.VaccinationDetailActivty;
import com.prinotro.kihmarl.activities.vaccination.VaccinationListActivity;
import com.prinotro.kihmarl.models.FeaturesModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The health-profile menu, the six record lists with their add, detail, edit and delete screens. */
@RunWith(RobolectricTestRunner.class)
public class HealthProfileTest {

    /**
     * Time limit for every wait in this class, in the unit that idleUntil takes.
     */
    private static final long WAIT = 10_000;
    /**
     * Set by user and read by stored and submit, so user must run first in every test.
     */
    private Application app;
    private String userId;

    /** A registered, logged-in user of its own on this device. */
    private void user(String device) throws Exception {
        app = TestSupport.device(device);
        JSONObject reply = TestSupport.register(TestSupport.newMemberId(), "5550102020", device);
        userId = reply.getJSONObject("PatientData").getString("PatientRecordId");
        TestSupport.logIn(app, userId, device);
    }

    /**
     * Reads one of the user's lists straight from the server by name, such as AllergyList; a list
     * with no entries gives length 0.
     */
    private JSONArray stored(String list) throws Exception {
        return new JSONArray(TestSupport.get("https://api.example/api/Settings/" + list + "?userId=" + userId));
    }

    /**
     * Takes the next Intent that from started, checks it targets expected, and sets up that screen
     * with it. With no started Intent, next is null and the class check throws.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Looks the id up inside the support action bar's custom view, so the screen must be an
     * AppCompatActivity that has one set.
     */
    private static View header(Activity a, int id) {
        return ((AppCompatActivity) a).getSupportActionBar().getCustomView().findViewById(id);
    }

    /** Waits for the list's reply to show n rows (n = 0: the empty state). */
    private static void rows(Activity a, int n) {
        ListView lv = a.findViewById(R.id.lstMenus);
        View empty = a.findViewById(R.id.scrollView2);
        // For n = 0 only the empty-state view is checked. Otherwise the count must equal n exactly
        // and the list must be visible, so a list with extra rows keeps waiting.
        Loopers.idleUntil(() -> n == 0 ? empty.getVisibility() == View.VISIBLE
                : lv.getAdapter() != null && lv.getAdapter().getCount() == n && lv.getVisibility() == View.VISIBLE, WAIT);
    }

    /** Taps row i of the list, as the user taps it on screen. */
    private static void tapRow(Activity a, int i) {
        ListView lv = a.findViewById(R.id.lstMenus);
        // The row is built fresh and clicked as a view, so only the row's own click listener runs,
        // not the list's item listener.
        lv.getAdapter().getView(i, null, lv).performClick();
    }

    /** Waits for the user's medications to replace the placeholder in the medication spinner; returns what it shows. */
    private static Object medication(Activity a) {
        Spinner spinner = a.findViewById(R.id.spnMedication);
        // The "No medication" placeholder counts as not yet loaded, so the wait ends only when
        // item 0 is something else.
        Loopers.idleUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0
                && !"No medication".equals(spinner.getAdapter().getItem(0)), WAIT);
        return spinner.getSelectedItem();
    }

    private static String rowTitle(Activity a, int i) {
        ListView lv = a.findViewById(R.id.lstMenus);
        // Reads the title from a freshly built view of row i.
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.txtTitle)).getText().toString();
    }

    /** Clicks a save/delete button and waits until the screen closes on the server's "Success". */
    private void submit(Activity a, int button, int toast) {
        a.findViewById(button).performClick();
        // The wait ends when the screen finishes; the latest toast must then be the given message.
        Loopers.idleUntil(a::isFinishing, WAIT);
        assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    private static void refresh(ActivityController<?> list) {
        // The flows rely on a resume to load the list again, and rows then waits for the new
        // count.
        list.pause().resume();
    }

    @Test
    public void menu_showsStatusDotsFromIsActive_andOpensEachList() throws Exception {
        user("device-hp-0");
        // One allergy stored before the menu opens turns the allergies dot green, while the other
        // three stay red.
        TestSupport.post("https://api.example/api/Settings/AddAllergy", new JSONObject()
                .put("AllergyId", "").put("UserId", userId).put("AllergyName", "Dust"));
        // the flags as the home reads them from IsActive and keeps them for the top row
        JSONObject flags = TestSupport.post("https://api.clinic.example/api/Register/IsActive?deviceId=device-hp-0&PatientId="
                + userId + "&lat=0&lng=0", new JSONObject().put("", "")).getJSONArray("healthprofile").getJSONObject(0);
        // The flags are copied into the static HomeTopRowActivity.featuresModel, which outlives
        // the test within the JVM.
        FeaturesModel features = new FeaturesModel();
        features.setHealthConditions(flags.getString("HealthConditions"));
        features.setAllergies(flags.getString("Allergies"));
        features.setVaccinations(flags.getString("Vaccinations"));
        features.setSurgery(flags.getString("Surgery"));
        HomeTopRowActivity.featuresModel = features;

        HealthProfileActivity menu = Robolectric.buildActivity(HealthProfileActivity.class).setup().get();
        ListView lv = (ListView) menu.findViewById(R.id.lstMenus);
        assertEquals(4, lv.getAdapter().getCount());
        int[] dots = new int[4];
        for (int i = 0; i < 4; i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            // Each dot is identified by the drawable resource its background was created from.
            dots[i] = shadowOf(row.findViewById(R.id.imgStatus).getBackground()).getCreatedFromResId();
        }
        assertEquals(R.drawable.statusred, dots[0]);
        assertEquals(R.drawable.statusgreen, dots[1]);
        assertEquals(R.drawable.statusred, dots[2]);
        assertEquals(R.drawable.statusred, dots[3]);

        Class<?>[] lists = {HealthConditionListActivity.class, AllergyListActivity.class, VaccinationListActivity.class, SurgeryListActivity.class};
        // Rows open conditions, allergies, vaccinations and surgeries in that order, and each
        // click's Intent is taken before the next click.
        for (int i = 0; i < 4; i++) {
            lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
            assertEquals(lists[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void allergies_addFromEmptyList_view_edit_delete() throws Exception {
        user("device-hp-1");
        // A medication is stored first so the add and edit spinners have an entry to show.
        TestSupport.post("https://api.example/api/Settings/AddMedication", new JSONObject()
                .put("MedicationId", "").put("UserId", userId).put("MedicineName", "Cetirizine"));
        ActivityController<AllergyListActivity> list = Robolectric.buildActivity(AllergyListActivity.class).setup();
        rows(list.get(), 0);
        // From the empty state the add screen opens from btnAdd; once a row exists the test uses
        // the header's right icon instead.
        list.get().findViewById(R.id.btnAdd).performClick();
        AddAllergiesActivity add = follow(list.get(), AddAllergiesActivity.class);
        assertEquals("Cetirizine", medication(add));
        type(add, R.id.edtName, "Peanuts");
        type(add, R.id.edtTrigger, "Food");
        type(add, R.id.edtReaction, "Rash");
        type(add, R.id.edtHow, "After eating");
        // Typed as dd/MM/yyyy, the date shows as 09-06-2015 on the detail screen and with slashes
        // again on the edit screen.
        type(add, R.id.edtDiagnosis, "09/06/2015");
        type(add, R.id.edtReason, "Carry an antihistamine");
        submit(add, R.id.btnSave, R.string.allergy_success_msg);

        refresh(list);
        rows(list.get(), 1);
        header(list.get(), R.id.custom_header_iv_right).performClick();
        add = follow(list.get(), AddAllergiesActivity.class);
        // The second allergy is saved with no diagnosis date.
        type(add, R.id.edtName, "Pollen");
        type(add, R.id.edtTrigger, "Spring");
        type(add, R.id.edtReaction, "Sneezing");
        type(add, R.id.edtHow, "Outdoors");
        type(add, R.id.edtReason, "Keep windows shut");
        submit(add, R.id.btnSave, R.string.allergy_success_msg);

        refresh(list);
        rows(list.get(), 2);
        // The newer entry is expected in the second row.
        assertEquals("Pollen", rowTitle(list.get(), 1));
        tapRow(list.get(), 0);
        AllergyDetailActivity detail = follow(list.get(), AllergyDetailActivity.class);
        assertEquals("Peanuts", text(detail, R.id.edtName));
        assertEquals("09-06-2015", text(detail, R.id.edtDiagnosis));
        header(detail, R.id.custom_header_iv_right).performClick();
        EditAllergiesActivity edit = follow(detail, EditAllergiesActivity.class);
        assertEquals("09/06/2015", text(edit, R.id.edtDiagnosis));
        assertEquals("Cetirizine", medication(edit));
        type(edit, R.id.edtReaction, "Swelling");
        submit(edit, R.id.btnSave, R.string.allergy_successedit_msg);
        // The edit keeps the medication chosen earlier, so the stored Reaction changes while
        // Medication stays the same.
        assertEquals("Swelling", stored("AllergyList").getJSONObject(0).getString("Reaction"));
        assertEquals("Cetirizine", stored("AllergyList").getJSONObject(0).getString("Medication"));

        refresh(list);
        rows(list.get(), 2);
        tapRow(list.get(), 1);
        detail = follow(list.get(), AllergyDetailActivity.class);
        submit(detail, R.id.btnDelete, R.string.health_successdeletemsg);
        JSONArray left = stored("AllergyList");
        // Deleting row 1 leaves only the first allergy.
        assertEquals(1, left.length());
        assertEquals("Peanuts", left.getJSONObject(0).getString("AllergyName"));
    }

    @Test
    public void healthConditions_add_view_edit_delete() throws Exception {
        user("device-hp-5");
        ActivityController<HealthConditionListActivity> list = Robolectric.buildActivity(HealthConditionListActivity.class).setup();
        rows(list.get(), 0);
        list.get().findViewById(R.id.btnAdd).performClick();
        AddHealthConditionActivity add = follow(list.get(), AddHealthConditionActivity.class);
        type(add, R.id.edtHealth, "Asthma");
        type(add, R.id.edtDiagnosis, "01/02/2010");
        type(add, R.id.edtTreatedBy, "Dr Rao");
        type(add, R.id.edtReason, "Inhaler at night");
        submit(add, R.id.btnSave, R.string.health_successmsg);

        refresh(list);
        rows(list.get(), 1);
        tapRow(list.get(), 0);
        HealthConditionDetailActivity detail = follow(list.get(), HealthConditionDetailActivity.class);
        assertEquals("Asthma", text(detail, R.id.edtHealth));
        // A new condition reads Active, although the add form set no status.
        assertEquals("Active", text(detail, R.id.edtStatus));
        header(detail, R.id.custom_header_iv_right).performClick();
        EditHealthConditionActivity edit = follow(detail, EditHealthConditionActivity.class);
        ((android.widget.Spinner) edit.findViewById(R.id.spnStatus)).setSelection(2);
        // Spinner position 2 is stored as "Resolved".
        submit(edit, R.id.btnSave, R.string.health_successeditmsg);
        assertEquals("Resolved", stored("HealthConditionList").getJSONObject(0).getString("Status"));

        refresh(list);
        rows(list.get(), 1);
        tapRow(list.get(), 0);
        submit(follow(list.get(), HealthConditionDetailActivity.class), R.id.btnDelete, R.string.health_successdeletemsg);
        assertEquals(0, stored("HealthConditionList").length());
    }

    @Test
    public void vaccinations_add_view_edit_delete() throws Exception {
        user("device-hp-9");
        ActivityController<VaccinationListActivity> list = Robolectric.buildActivity(VaccinationListActivity.class).setup();
        rows(list.get(), 0);
        list.get().findViewById(R.id.btnAdd).performClick();
        AddVaccinationActivity add = follow(list.get(), AddVaccinationActivity.class);
        type(add, R.id.edtName, "Myself");
        type(add, R.id.edtTakenOn, "15/03/2020");
        type(add, R.id.edtVaccineName, "Tetanus");
        type(add, R.id.edtVaccineDetail, "Booster");
        type(add, R.id.edtLot, "LOT-7");
        type(add, R.id.edtReason, "Next in ten years");
        submit(add, R.id.btnSave, R.string.vaccination_success_msg);

        refresh(list);
        rows(list.get(), 1);
        tapRow(list.get(), 0);
        VaccinationDetailActivty detail = follow(list.get(), VaccinationDetailActivty.class);
        assertEquals("Tetanus", text(detail, R.id.edtVaccineName));
        // The taken-on date is shown with dashes on the detail screen.
        assertEquals("15-03-2020", text(detail, R.id.edtTakenOn));
        header(detail, R.id.custom_header_iv_right).performClick();
        EditVaccinationActivity edit = follow(detail, EditVaccinationActivity.class);
        type(edit, R.id.edtLot, "LOT-8");
        submit(edit, R.id.btnSave, R.string.vaccination_success_editmsg);
        assertEquals("LOT-8", stored("VaccinationList").getJSONObject(0).getString("LotNumber"));

        refresh(list);
        rows(list.get(), 1);
        tapRow(list.get(), 0);
        submit(follow(list.get(), VaccinationDetailActivty.class), R.id.btnDelete, R.string.health_successdeletemsg);
        assertEquals(0, stored("VaccinationList").length());
    }

    @Test
    public void surgeries_add_view_edit_delete() throws Exception {
        user("device-hp-13");
        ActivityController<SurgeryListActivity> list = Robolectric.buildActivity(SurgeryListActivity.class).setup();
        rows(list.get(), 0);
        list.get().findViewById(R.id.btnAdd).performClick();
        AddSurgeryActivity add = follow(list.get(), AddSurgeryActivity.class);
        type(add, R.id.edtName, "Knee arthroscopy");
        type(add, R.id.edtImplantName, "None");
        type(add, R.id.edtDate, "20/11/2019");
        type(add, R.id.edtDoneBy, "Dr Iyer");
        type(add, R.id.edtReason, "Physio for six weeks");
        submit(add, R.id.btnSave, R.string.surgery_successmsg);

        refresh(list);
        rows(list.get(), 1);
        tapRow(list.get(), 0);
        SurgeryDetailActivity detail = follow(list.get(), SurgeryDetailActivity.class);
        assertEquals("Dr Iyer", text(detail, R.id.edtDoneBy));
        header(detail, R.id.custom_header_iv_right).performClick();
        EditSurgeryActivity edit = follow(detail, EditSurgeryActivity.class);
        // The edit screen shows the stored date with slashes.
        assertEquals("20/11/2019", text(edit, R.id.edtDate));
        // the date picker opens at the stored date, and its OK keeps that date
        edit.findViewById(R.id.edtDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker shown = picker.getDatePicker();
        // getMonth is zero-based, so it adds 1: November is 10 and prints as 11.
        assertEquals("20/11/2019", String.format("%02d/%02d/%d", shown.getDayOfMonth(), shown.getMonth() + 1, shown.getYear()));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work posted by OK before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20/11/2019", text(edit, R.id.edtDate));
        type(edit, R.id.edtImplantName, "Screw");
        submit(edit, R.id.btnSave, R.string.surgery_successeditmsg);
        JSONObject saved = stored("RecentSurgeryList").getJSONObject(0);
        assertEquals("Screw", saved.getString("ImplantsDevices"));
        // The stored date is a date-time, and only its 2019-11-20T prefix is checked.
        assertTrue(saved.getString("SurgeryDate").startsWith("2019-11-20T"));

        refresh(list);
        rows(list.get(), 1);
        tapRow(list.get(), 0);
        submit(follow(list.get(), SurgeryDetailActivity.class), R.id.btnDelete, R.string.health_successdeletemsg);
        assertEquals(0, stored("RecentSurgeryList").length());
    }

    @Test
    public void medications_add_listWithIllness_edit_delete() throws Exception {
        user("device-hp-17");
        ActivityController<MedicationListActivity> list = Robolectric.buildActivity(MedicationListActivity.class).setup();
        rows(list.get(), 0);
        // the e-prescription list hides its "+": the add screen is started directly
        for (String name : new String[] {"Metformin", "Salbutamol"}) {
            // Each medication gets its own add screen, set up fresh in each loop pass.
            AddMedicationActivity add = Robolectric.buildActivity(AddMedicationActivity.class).setup().get();
            type(add, R.id.edtMedicineName, name);
            type(add, R.id.edtIllness, name.equals("Metformin") ? "Diabetes" : "Asthma");
            type(add, R.id.edtQuantity, "30");
            type(add, R.id.edtNote, "As prescribed");
            submit(add, R.id.btnSave, R.string.medicine_successmsg);
        }

        refresh(list);
        rows(list.get(), 2);
        ListView lv = (ListView) list.get().findViewById(R.id.lstMenus);
        // The list shows the illness in txtaftrcolun; row 1 is the second medication added, with
        // Asthma.
        assertEquals("Asthma", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.txtaftrcolun)).getText().toString());
        tapRow(list.get(), 0);
        EditMedicationActivity edit = follow(list.get(), EditMedicationActivity.class);
        // The form is read as text and is "Tablet", although the add screens did not set a form.
        assertEquals("Tablet", text(edit, R.id.spnForm));
        type(edit, R.id.edtQuantity, "60");
        // the end date is picked from its calendar icon
        edit.findViewById(R.id.imgEndDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 2020, 2, 15 is 15 March 2020, shown as
        // 15/03/2020.
        picker.updateDate(2020, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15/03/2020", text(edit, R.id.edtEnDate));
        submit(edit, R.id.btnSave, R.string.medicine_successeditmsg);
        JSONObject saved = stored("MedicationList").getJSONObject(0);
        assertEquals("60", saved.getString("Quantity"));
        assertTrue(saved.getString("EndDate").startsWith("2020-03-15T"));
        assertEquals("Tablet", saved.getString("MedicineForm"));

        refresh(list);
        rows(list.get(), 2);
        tapRow(list.get(), 1);
        edit = follow(list.get(), EditMedicationActivity.class);
        submit(edit, R.id.btnDelete, R.string.health_successdeletemsg);
        // Deleting from the edit screen also starts the medication list.
        assertEquals(MedicationListActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        // One of the two medications remains.
        assertEquals(1, stored("MedicationList").length());
    }

    @Test
    public void emergencyContacts_emptyListOpensAdd_view_edit_delete() throws Exception {
        user("device-hp-21");
        ActivityController<EmergencyContactListAcitivity> list = Robolectric.buildActivity(EmergencyContactListAcitivity.class).setup();
        Intent[] next = new Intent[1];
        // The empty list starts the add screen by itself. The one-cell array lets the lambda keep
        // the Intent it found, since a lambda cannot assign a local.
        Loopers.idleUntil(() -> (next[0] = shadowOf(list.get()).getNextStartedActivity()) != null, WAIT);
        assertEquals(AddEmergencyContactActivity.class.getName(), next[0].getComponent().getClassName());
        AddEmergencyContactActivity add = Robolectric.buildActivity(AddEmergencyContactActivity.class, next[0]).setup().get();
        type(add, R.id.edtName, "Asha");
        type(add, R.id.edtRelation, "Sister");
        type(add, R.id.edtAddress, "12 Lake Road");
        // The value typed into edtVerifyCode is read back from edtState on the detail screen.
        type(add, R.id.edtVerifyCode, "Kerala");
        type(add, R.id.edtMobile, "5550103030");
        // Saving a contact shows the surgery edit message.
        submit(add, R.id.btnSave, R.string.surgery_successeditmsg);

        refresh(list);
        rows(list.get(), 1);
        tapRow(list.get(), 0);
        EmergencyContactDetailActivity detail = follow(list.get(), EmergencyContactDetailActivity.class);
        assertEquals("Kerala", text(detail, R.id.edtState));
        View edit = header(detail, R.id.custom_header_iv_right);
        // The edit icon in the header must be visible before it is clicked.
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        EditEmergencyContactActivity editor = follow(detail, EditEmergencyContactActivity.class);
        type(editor, R.id.edtMobile, "5550104040");
        submit(editor, R.id.btnSave, R.string.surgery_successeditmsg);
        assertEquals("5550104040", stored("EmergencyNumberList").getJSONObject(0).getString("MobileNumber"));

        refresh(list);
        rows(list.get(), 1);
        tapRow(list.get(), 0);
        submit(follow(list.get(), EmergencyContactDetailActivity.class), R.id.btnDelete, R.string.health_successdeletemsg);
        assertEquals(0, stored("EmergencyNumberList").length());
    }

    @Test
    public void addForms_withAnEmptyField_warnAndStoreNothing() throws Exception {
        user("device-hp-err");
        // Each form has at least one field left empty. Each save must show its warning, and the
        // closing loop checks that all six lists stay empty.
        AddAllergiesActivity allergy = Robolectric.buildActivity(AddAllergiesActivity.class).setup().get();
        type(allergy, R.id.edtName, "Latex");
        allergy.findViewById(R.id.btnSave).performClick();
        assertEquals(app.getString(R.string.allergy_warningmsg), ShadowToast.getTextOfLatestToast());

        AddHealthConditionActivity condition = Robolectric.buildActivity(AddHealthConditionActivity.class).setup().get();
        type(condition, R.id.edtHealth, "Migraine");
        condition.findViewById(R.id.btnSave).performClick();
        assertEquals(app.getString(R.string.health_warningmsg), ShadowToast.getTextOfLatestToast());

        AddVaccinationActivity vaccination = Robolectric.buildActivity(AddVaccinationActivity.class).setup().get();
        // The vaccination and surgery forms are saved with no fields filled.
        vaccination.findViewById(R.id.btnSave).performClick();
        assertEquals(app.getString(R.string.vaccination_warningmsg), ShadowToast.getTextOfLatestToast());

        AddSurgeryActivity surgery = Robolectric.buildActivity(AddSurgeryActivity.class).setup().get();
        surgery.findViewById(R.id.btnSave).performClick();
        assertEquals(app.getString(R.string.surgery_warningmsg), ShadowToast.getTextOfLatestToast());

        AddMedicationActivity medication = Robolectric.buildActivity(AddMedicationActivity.class).setup().get();
        type(medication, R.id.edtMedicineName, "Aspirin");
        medication.findViewById(R.id.btnSave).performClick();
        assertEquals(app.getString(R.string.medicine_warningmsg), ShadowToast.getTextOfLatestToast());

        AddEmergencyContactActivity contact = Robolectric.buildActivity(AddEmergencyContactActivity.class).setup().get();
        type(contact, R.id.edtName, "Ravi");
        type(contact, R.id.edtAddress, "3 Hill Street");
        contact.findViewById(R.id.btnSave).performClick();
        assertEquals(app.getString(R.string.contact_warningmsg), ShadowToast.getTextOfLatestToast());

        // The list name is also the failure message, so a failing list shows which one it was.
        for (String list : new String[] {"AllergyList", "HealthConditionList", "VaccinationList", "RecentSurgeryList",
                "MedicationList", "EmergencyNumberList"}) {
            assertEquals(list, 0, stored(list).length());
        }
    }

    @Test
    public void emergencyContacts_leavingTheFirstAddScreen_closesTheEmptyList() throws Exception {
        user("device-hp-22");
        ActivityController<EmergencyContactListAcitivity> list = Robolectric.buildActivity(EmergencyContactListAcitivity.class).setup();
        Intent[] next = new Intent[1];
        Loopers.idleUntil(() -> (next[0] = shadowOf(list.get()).getNextStartedActivity()) != null, WAIT);
        AddEmergencyContactActivity add = Robolectric.buildActivity(AddEmergencyContactActivity.class, next[0]).setup().get();
        // Cancel finishes the add screen that opened from the empty list.
        add.findViewById(R.id.btnCancel).performClick();
        assertTrue(add.isFinishing());
        refresh(list);
        // After the resume, the empty list is finishing too.
        assertTrue(list.get().isFinishing());
    }
}

/*
 * Robolectric tests that walk a new member through sign-up one screen at a time: the sign-up form
 * and its refusals, the agreement page, the track code check, the app-lock choice, profile
 * completion, the intake form, and the help, policy and about tabs. Tests past the form do not tap
 * through from it. Instead, withModel registers a member through TestSupport, saves the
 * preferences the later screens read, and builds a launch Intent carrying a ProfileModel under
 * "model", the same extra the form's own next screen receives. Each test passes its own device id
 * to TestSupport.device, then checks started intents, toasts, dialogs, preferences and the stored
 * patient record.
 */
package com.prinotro.kihmarl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.prinotro.kihmarl.activities.common.DashBoardActivity;
import com.prinotro.kihmarl.activities.common.SignUpTermsandCondtions;
import com.prinotro.kihmarl.activities.common.SignupTabsActivity;
import com.prinotro.kihmarl.activities.dialog.DeacivtedDialog;
import com.prinotro.kihmarl.activities.dialog.FingerDialog;
import com.prinotro.kihmarl.activities.dialog.UserStatusDialog;
import com.prinotro.kihmarl.activities.infermedica.InfermedicaQuastionActivity;
import com.prinotro.kihmarl.activities.intakeform.InTakeFormActivity;
import com.prinotro.kihmarl.activities.myprofile.ProfileActivity;
import com.prinotro.kihmarl.activities.myprofile.VerifyTrackCode;
import com.prinotro.kihmarl.activities.webviews.ShowWebviewLinks;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.models.ProfileModel;
import com.prinotro.kihmarl.stubs.Store;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-up, agreement, track code, app lock, profile, intake form, and the other sign-up tabs. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Builds the sign-up tabs activity through setup(), moves the pager to the given page, and
     * drains the main looper so that page is in place before callers look up its views. Pages used
     * here: 0 is the sign-up form, 1 the help request, 2 the privacy policy and 3 the about page.
     */
    private static SignupTabsActivity tabs(int tab) {
        SignupTabsActivity activity = Robolectric.buildActivity(SignupTabsActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Fills member id and phone on page 0 and taps sign-up, asserting nothing itself. Callers read
     * the toast, dialog or started activity, and may call it several times on the same activity,
     * as the refusal test does four times.
     */
    private static void signUp(SignupTabsActivity activity, String memberId, String phone) {
        ((EditText) activity.findViewById(R.id.edtMemberId)).setText(memberId);
        ((EditText) activity.findViewById(R.id.edtPhoneNumber)).setText(phone);
        activity.findViewById(R.id.btnInsuranceSignUp).performClick();
    }

    /** The model SignUpFragment hands on, for a member freshly registered on the backend. */
    static Intent withModel(Application app, Class<?> screen, String deviceId) throws Exception {
        // getString fails the test through a JSONException if the reply lacks a key. optString
        // leaves birth date, gender, height and weight empty when absent, which is why a new
        // member's profile opens with an empty birth date.
        org.json.JSONObject data = TestSupport.register(TestSupport.newMemberId(), "5550123456", deviceId).getJSONObject("PatientData");
        // These are the preferences the later screens read, written directly instead of by the
        // form: sign-up user id, mobile number, record number and userType "2".
        PrefernceManager.saveSignUpUserId(app, data.getString("PatientRecordId"));
        PrefernceManager.saveaData(app, "MobileNumber", "5550123456");
        PrefernceManager.saveaData(app, "PetentRecordNumber", data.getString("PatientRecordNumber"));
        PrefernceManager.saveaData(app, "userType", "2");
        ProfileModel model = new ProfileModel();
        model.setmPatientRecordId(data.getString("PatientRecordId"));
        model.setmPatientRecordNumber(data.getString("PatientRecordNumber"));
        // No test types this first name or email. profileCompleted finds them saved on the server
        // as FirstName and EmailId, and profiled relies on the first name to pass the name check.
        model.setmFirstName("Ann");
        model.setmEmail("ann@mail.example");
        model.setmMobileNumber("5550123456");
        model.setmDOB(data.optString("DateOfBirth"));
        model.setmGender(data.optString("Gender"));
        model.setmHeight(data.optString("Height"));
        model.setmWeight(data.optString("Weight"));
        model.setMtrackCode(data.getString("trackCode"));
        // The model goes in as a Serializable under "model", the key
        // register_opensAgreementWithProfile reads back from the form's real intent.
        Bundle b = new Bundle();
        b.putSerializable("model", model);
        // The Intent names whichever screen the caller passes, so one helper serves the agreement,
        // track code, profile and intake screens.
        return new Intent(app, screen).putExtras(b);
    }

    @Test
    public void register_opensAgreementWithProfile() {
        Application app = TestSupport.device("device-signup-1");
        SignupTabsActivity activity = tabs(0);
        signUp(activity, TestSupport.newMemberId(), "5550123456");
        // The agreement screen is the first activity started once registration is answered.
        Intent next = TestSupport.nextStarted(activity, 10_000);
        assertEquals(SignUpTermsandCondtions.class.getName(), next.getComponent().getClassName());
        ProfileModel model = (ProfileModel) next.getSerializableExtra("model");
        // The model's record id equals the sign-up user id saved in preferences, which ties the
        // extra to the stored member.
        assertEquals(PrefernceManager.getSignUpUserId(app), model.getmPatientRecordId());
        assertEquals(6, model.getMtrackCode().length());
        // A successful registration here stores "1000"; the refused member in the next test leaves
        // "1003".
        assertEquals("1000", PrefernceManager.getaData(app, "signupStatusCode"));
        // The health tracker list is also saved after sign-up. Waiting until it reads as a JSON
        // array keeps its late reply from landing in another test.
        Loopers.idleUntil(() -> PrefernceManager.getHealthTrackers(app).startsWith("["), 10_000);
    }

    @Test
    public void register_refusesWhatTheFormAndServerRule() {
        Application app = TestSupport.device("device-signup-2");
        SignupTabsActivity activity = tabs(0);
        // Eight digits are refused. The toast is read at once with no wait, so this check runs on
        // the form without a server reply.
        signUp(activity, TestSupport.newMemberId(), "12345678");
        assertEquals(app.getString(R.string.number_warningmsg), ShadowToast.getTextOfLatestToast());
        signUp(activity, "", "5550123456");
        // An empty member id gets its own message; the phone is valid, so only the id is at fault.
        assertEquals(app.getString(R.string.message_memberid), ShadowToast.getTextOfLatestToast());

        // The backend answers member id "M9008" with the user status dialog and "M9003" with the
        // deactivated dialog, so these refusals come from the server and not from the form.
        signUp(activity, "M9008", "5550123456");
        Loopers.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UserStatusDialog, 10_000);
        ShadowDialog.getLatestDialog().dismiss();
        signUp(activity, "M9003", "5550123456");
        Loopers.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DeacivtedDialog, 10_000);
        // The refused attempt still records its status code.
        assertEquals("1003", PrefernceManager.getaData(app, "signupStatusCode"));
        // None of the four attempts started another screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreementAccepted_opensTrackCode() throws Exception {
        Application app = TestSupport.device("device-signup-3");
        SignUpTermsandCondtions agreement = Robolectric.buildActivity(SignUpTermsandCondtions.class,
                withModel(app, SignUpTermsandCondtions.class, "device-signup-3")).setup().get();
        WebView page = (WebView) agreement.findViewById(R.id.webView);
        // The agreement page is loaded with the saved sign-up id and UserType 1 in its query.
        assertEquals("https://api.clinic.example/home/Agreement?UserId=" + PrefernceManager.getSignUpUserId(app) + "&UserType=1",
                shadowOf(page).getLastLoadedUrl());
        // TestSupport.get fetches that same URL, and its body must link on to the success path
        // that the next line reports.
        assertTrue(TestSupport.get(shadowOf(page).getLastLoadedUrl()).contains("/home/AgreementSuccess"));
        // Robolectric's WebView does not run pages, so the test calls the screen's own
        // WebViewClient with the success URL, as the page would after acceptance. That callback is
        // what starts the track code screen.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://api.clinic.example/home/AgreementSuccess");
        Intent next = TestSupport.nextStarted(agreement, 10_000);
        assertEquals(VerifyTrackCode.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void trackCode_verifiedOrRefusedOrSentAgain() throws Exception {
        Application app = TestSupport.device("device-signup-4");
        VerifyTrackCode verify = Robolectric.buildActivity(VerifyTrackCode.class,
                withModel(app, VerifyTrackCode.class, "device-signup-4")).setup().get();
        EditText code = (EditText) verify.findViewById(R.id.edtVerifyCode);
        // The track code from the model is already filled into the field, so these six characters
        // are the code sent to the member.
        String sent = code.getText().toString();
        assertEquals(6, sent.length());

        // The wrong code is always six digits that differ from the real one: all zeros, or all
        // ones if the real code happens to be all zeros.
        code.setText("000000".equals(sent) ? "111111" : "000000");
        verify.findViewById(R.id.btn_verify).performClick();
        // A wrong code only shows the verification toast.
        assertEquals(app.getString(R.string.verification), ShadowToast.getTextOfLatestToast());

        // Tapping the resend label replaces the field's content with a new code. The wait ends
        // once six characters are back, and the next line shows they differ from the first code.
        verify.findViewById(R.id.txtLabelResendCode).performClick();
        Loopers.idleUntil(() -> code.getText().length() == 6, 10_000);
        assertNotEquals(sent, code.getText().toString());
        // The refilled code is accepted and opens the profile screen.
        verify.findViewById(R.id.btn_verify).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appLock_optInAsksForAdmin_optOutStoresNo() throws Exception {
        Application app = TestSupport.device("device-signup-5");
        VerifyTrackCode verify = Robolectric.buildActivity(VerifyTrackCode.class,
                withModel(app, VerifyTrackCode.class, "device-signup-5")).setup().get();
        // Choosing yes opens the fingerprint dialog rather than saving straight away.
        verify.findViewById(R.id.radioYes).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FingerDialog);
        // Confirming saves lock value "1" and starts the system's device admin request.
        dialog.findViewById(R.id.btn_yes).performClick();
        assertEquals("1", PrefernceManager.getlockscreenvalue(app));
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(verify).getNextStartedActivity().getAction());

        // Choosing no saves "0" with no dialog, overwriting the "1" saved above in the same
        // preference.
        verify.findViewById(R.id.radioNo).performClick();
        assertEquals("0", PrefernceManager.getlockscreenvalue(app));
    }

    @Test
    public void profileCompleted_logsInAndOpensIntakeForm() throws Exception {
        Application app = TestSupport.device("device-signup-6");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                withModel(app, ProfileActivity.class, "device-signup-6")).setup().get();
        ((EditText) profile.findViewById(R.id.edtFirstName)).setText("");
        // With an empty first name the save is refused with a toast, and the member stays logged
        // out (0).
        profile.findViewById(R.id.btnSave).performClick();
        assertEquals(app.getString(R.string.profile_name_errormsg), ShadowToast.getTextOfLatestToast());
        assertEquals(0, PrefernceManager.getLoggedIn(app));

        ((EditText) profile.findViewById(R.id.edtFirstName)).setText("Ann");
        ((EditText) profile.findViewById(R.id.edtLastName)).setText("Lee");
        // the server holds no birth date for a new member, and the symptom checker needs one
        assertEquals("", ((EditText) profile.findViewById(R.id.edtDob)).getText().toString());
        // With both names present, the empty birth date is the next refusal.
        profile.findViewById(R.id.btnSave).performClick();
        assertEquals(app.getString(R.string.profile_dob_errormsg), ShadowToast.getTextOfLatestToast());
        ((EditText) profile.findViewById(R.id.edtDob)).setText("14-03-1988");
        profile.findViewById(R.id.btnSave).performClick();
        // A valid save logs the member in (1) and opens the intake form with page "home", the same
        // value intakeFormSent passes.
        Intent next = TestSupport.nextStarted(profile, 10_000);
        assertEquals(1, PrefernceManager.getLoggedIn(app));
        assertEquals(InTakeFormActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("home", next.getStringExtra("page"));
        // the server keeps the completed profile
        JSONObject patient = Store.patient(PrefernceManager.getSignUpUserId(app));
        assertEquals("Ann", patient.getString("FirstName"));
        assertEquals("Lee", patient.getString("LastName"));
        assertEquals("ann@mail.example", patient.getString("EmailId"));
        assertEquals("1988-03-14T00:00:00", patient.getString("DateOfBirth"));
        // The checker is built only after the save, and it shows its question header.
        InfermedicaQuastionActivity checker = Robolectric.buildActivity(InfermedicaQuastionActivity.class).setup().get();
        assertEquals(app.getString(R.string.qus_txt), ((TextView) checker.findViewById(R.id.custom_header_title_text)).getText().toString());
        // as a user waits for its symptoms: a reply left on its way would land in the next test
        Loopers.idleUntil(() -> !PrefernceManager.get_symptoms(app).isEmpty(), 10_000);
    }

    /** A new member who completed the profile on ProfileActivity, as sign-up leaves them, logged in; returns the id. */
    static String profiled(Application app, String deviceId) throws Exception {
        // Unlike profileCompleted, this logs the member in through TestSupport before the profile
        // screen is built, with the same device id used to register.
        Intent start = withModel(app, ProfileActivity.class, deviceId);
        TestSupport.logIn(app, PrefernceManager.getSignUpUserId(app), deviceId);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, start).setup().get();
        ((EditText) profile.findViewById(R.id.edtLastName)).setText("Lee");
        ((EditText) profile.findViewById(R.id.edtDob)).setText("14-03-1988");
        // Only the last name and birth date are typed; the first name comes from the model.
        profile.findViewById(R.id.btnSave).performClick();
        // The started intent is awaited and discarded; only its arrival matters before the id is
        // returned.
        TestSupport.nextStarted(profile, 10_000);
        // Returns the sign-up user id that withModel saved, the id the server record is kept
        // under.
        return PrefernceManager.getSignUpUserId(app);
    }

    @Test
    public void intakeFormSent_opensDashboard() throws Exception {
        Application app = TestSupport.device("device-signup-7");
        // "home" is the "page" extra the profile screen sends when it opens this form.
        Intent start = withModel(app, InTakeFormActivity.class, "device-signup-7").putExtra("page", "home");
        InTakeFormActivity intake = Robolectric.buildActivity(InTakeFormActivity.class, start).setup().get();
        WebView page = (WebView) intake.findViewById(R.id.webView);
        String form = shadowOf(page).getLastLoadedUrl();
        // The intake form URL carries the sign-up id as its id parameter.
        assertEquals("https://portal.example/Intake/index?id=" + PrefernceManager.getSignUpUserId(app), form);
        // The fetched form must link to the success page that the next line reports as finished.
        assertTrue(TestSupport.get(form).contains("https://portal.example/Intake/IntakeSuccess"));
        // As with the agreement, the client's onPageFinished is called directly. The dashboard
        // start is read at once, so it happens inside that callback.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://portal.example/Intake/IntakeSuccess");
        Intent next = shadowOf(intake).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes an absent displayvalue fail rather than pass.
        assertEquals(103, next.getIntExtra("displayvalue", 0));
    }

    @Test
    public void helpRequest_sentBeforeLogIn() {
        Application app = TestSupport.device("device-signup-8");
        // Page 1 is the help request, which needs no login.
        SignupTabsActivity activity = tabs(1);
        ((EditText) activity.findViewById(R.id.etxtName)).setText("Ann");
        ((EditText) activity.findViewById(R.id.etxtPhone)).setText("5550123456");
        ((EditText) activity.findViewById(R.id.txtTitle)).setText("Cannot sign up");
        ((EditText) activity.findViewById(R.id.etxtDesc)).setText("My member id is refused");
        // Without an email the form is refused with a warning, even though name, phone, title and
        // description are all filled.
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals(app.getString(R.string.feedback_warningmsg), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.etxtEmail)).setText("ann@mail.example");
        activity.findViewById(R.id.btnSubmit).performClick();
        // Once the email is given, the request is sent and the test waits for the success toast.
        Loopers.idleUntil(() -> app.getString(R.string.feedback_success_msg).equals(ShadowToast.getTextOfLatestToast()), 10_000);
        // After success, the email field is cleared.
        assertEquals("", ((EditText) activity.findViewById(R.id.etxtEmail)).getText().toString());
    }

    @Test
    public void privacyPolicyAndAboutTheDeveloper_showTheirPages() throws Exception {
        TestSupport.device("device-signup-9");
        SignupTabsActivity activity = tabs(2);
        // The policy WebView is looked up inside the pager's third child rather than in the whole
        // activity.
        WebView policy = (WebView) ((ViewPager) activity.findViewById(R.id.viewpager)).getChildAt(2).findViewById(R.id.webView);
        // The page URL is loaded after the tab appears, so the test waits for it.
        Loopers.idleUntil(() -> shadowOf(policy).getLastLoadedUrl() != null, 10_000);
        assertEquals("http://web.example/wap_pages/privacy-policy.html", shadowOf(policy).getLastLoadedUrl());

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        WebView about = (WebView) activity.findViewById(R.id.aboutContent);
        // The about text is loaded as data with a base URL rather than from a URL, so the wait and
        // the check read getLastLoadDataWithBaseURL.
        Loopers.idleUntil(() -> shadowOf(about).getLastLoadDataWithBaseURL() != null, 10_000);
        assertTrue(shadowOf(about).getLastLoadDataWithBaseURL().data.contains("Acme Apps builds mobile apps"));
        // The iv_fblink image opens its link inside the app's ShowWebviewLinks screen, passing the
        // address as "url".
        activity.findViewById(R.id.iv_fblink).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowWebviewLinks.class.getName(), next.getComponent().getClassName());
        assertEquals("http://web.example/social.html", next.getStringExtra("url"));
    }
}

/*
 * Runs the ask-a-pharmacist and help-request screens end to end through TestSupport's backend
 * helpers. A user is registered and logged in, the list screen loads, and the header's right icon
 * opens a form. Invalid submits are checked against their toasts, and a valid submit is read back
 * from the backend by GET. After pause and resume, the list must show the new row along with any
 * seeded one, and each row is opened in its viewer. Waits rely on Loopers.idleUntil, because
 * loading indicators, rows and form closing all depend on work finishing on background threads.
 */
package com.prinotro.kihmarl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinotro.kihmarl.activities.askpharmacist.AddAskPharmacistActivity;
import com.prinotro.kihmarl.activities.askpharmacist.AskPharmacistListActivity;
import com.prinotro.kihmarl.activities.askpharmacist.ViewAskPharmacistActivity;
import com.prinotro.kihmarl.activities.feedback.AddFeedbackActivity;
import com.prinotro.kihmarl.activities.feedback.FeedbackListActivity;
import com.prinotro.kihmarl.activities.feedback.ViewFeedbackActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Ask a pharmacist, help tickets. */
@RunWith(RobolectricTestRunner.class)
public class PharmacistAndHelpTest {

    /** A registered, logged-in user whose profile (Ann Lee) prefills the forms. */
    private String user(String deviceId) throws Exception {
        // The second test uses the returned string as the patient record id for its own backend
        // post.
        return SignUpTest.profiled(TestSupport.device(deviceId), deviceId);
    }

    /**
     * setText replaces the field's content, so an empty string clears a prefilled value.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View headerRight(android.support.v7.app.AppCompatActivity a) {
        // The icon lives in the support action bar's custom view rather than in the content
        // layout, so it is looked up there.
        return a.getSupportActionBar().getCustomView().findViewById(R.id.custom_header_iv_right);
    }

    /** Waits for the list's rows and returns the list once it shows n of them. */
    private static ListView rows(Activity a, int n) {
        ListView list = (ListView) a.findViewById(R.id.lstMenus);
        // At least one child view must exist, because callers click rows through getChildAt. A
        // different count keeps the wait going until the 10 s timeout throws AssertionError.
        Loopers.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == n && list.getChildCount() > 0, 10_000);
        return list;
    }

    @Test
    public void askQuestion_listIt_readTheAnswer() throws Exception {
        // user sets up the profile that prefills the form. Registering M1001 on the same device
        // and logging in with its record then brings that member's seeded question in as the
        // list's second row.
        user("device-ph-1");
        // the seed's member M1001 has one answered question
        String id = TestSupport.register("M1001", "5550102020", "device-ph-1").getJSONObject("PatientData").getString("PatientRecordId");
        TestSupport.logIn(RuntimeEnvironment.getApplication(), id, "device-ph-1");
        ActivityController<AskPharmacistListActivity> listScreen = Robolectric.buildActivity(AskPharmacistListActivity.class).setup();
        AskPharmacistListActivity list = listScreen.get();
        // The indicator turning GONE marks the end of the first load, and only then is the header
        // icon checked.
        Loopers.idleUntil(() -> list.findViewById(R.id.indicator).getVisibility() == View.GONE, 10_000);

        // isShown together with a non-zero width checks that the icon is visibly laid out, not
        // merely present.
        assertTrue(headerRight(list).isShown() && headerRight(list).getWidth() > 0); // the "+" the hint tells of
        headerRight(list).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AddAskPharmacistActivity.class.getName(), add.getComponent().getClassName());
        AddAskPharmacistActivity form = Robolectric.buildActivity(AddAskPharmacistActivity.class, add).setup().get();
        assertEquals("Ann Lee", text(form, R.id.etxtName));
        type(form, R.id.txtTitle, "Paracetamol dose");
        form.findViewById(R.id.btnSubmit).performClick();
        // With only a title filled in, submit must refuse with the missing-fields toast.
        assertEquals(form.getString(R.string.contact_warningmsg), ShadowToast.getTextOfLatestToast());
        type(form, R.id.etxtDesc, "How much paracetamol can I take a day?");
        // The other fields are now filled, so validation reaches the e-mail check, and an address
        // with nothing after "@" must be refused.
        type(form, R.id.etxtEmail, "ann@");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals(form.getString(R.string.email_warningmsg), ShadowToast.getTextOfLatestToast());
        type(form, R.id.etxtEmail, "ann@example.com");
        form.findViewById(R.id.btnSubmit).performClick();
        // The submit completes asynchronously. The form finishing is the signal that the backend
        // accepted it.
        Loopers.idleUntil(form::isFinishing, 10_000);
        assertEquals(form.getString(R.string.ask_pharmacist_msg), ShadowToast.getTextOfLatestToast());

        // The newly posted question is expected first in the backend's list.
        JSONObject stored = new JSONArray(TestSupport.get("https://api.example/api/AskPharmacist/Get/" + id + "?count=0")).getJSONObject(0);
        assertEquals("Paracetamol dose", stored.getString("Title"));
        assertEquals("ann@example.com", stored.getString("Email"));

        // Pausing and resuming drives the list's resume path, which must reload it so the seeded
        // row is joined by the new one.
        listScreen.pause().resume();
        // Row 0 is the new, unanswered question and row 1 is the seeded, answered one.
        rows(list, 2).getChildAt(0).performClick();
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(ViewAskPharmacistActivity.class.getName(), view.getComponent().getClassName());
        ViewAskPharmacistActivity question = Robolectric.buildActivity(ViewAskPharmacistActivity.class, view).setup().get();
        assertEquals("How much paracetamol can I take a day?", text(question, R.id.etxtDesc));
        assertEquals("", text(question, R.id.etxtDocResp));
        rows(list, 2).getChildAt(1).performClick();
        // getNextStartedActivity removes the intent from the queue, so each click's intent is read
        // right after that click.
        ViewAskPharmacistActivity answer = Robolectric.buildActivity(ViewAskPharmacistActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(text(answer, R.id.etxtDocResp).contains("avoid alcohol"));
    }

    @Test
    public void unansweredQuestion_showsAnEmptyAnswer_andCallOpensTheDialer() throws Exception {
        String id = user("device-ph-2");
        // Posting straight to the backend with an empty Comment gives this record exactly one
        // question with no reply.
        TestSupport.post("https://api.example/api/AskPharmacist/Post", new JSONObject().put("FeedBackId", "").put("PatientRecordId", id)
                .put("CreateTime", "2017-03-08T10:00:00Z").put("Message", "Can I take my pills with milk?").put("Title", "Pills and milk")
                .put("Email", "ann@example.com").put("PhoneNumber", "5550102020").put("Comment", ""));
        AskPharmacistListActivity list = Robolectric.buildActivity(AskPharmacistListActivity.class).setup().get();
        rows(list, 1).getChildAt(0).performClick();
        ViewAskPharmacistActivity answer = Robolectric.buildActivity(ViewAskPharmacistActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The viewer shows CreateTime as day/month/year.
        assertEquals("08/03/2017", text(answer, R.id.txtDate));
        assertEquals("", text(answer, R.id.etxtDocResp));

        // The call button sits on the list screen. ACTION_DIAL only opens the dialer, and just the
        // tel: scheme is checked, not the number.
        list.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().startsWith("tel:"));
    }

    @Test
    public void raiseHelpRequest_listIt_readTheReply() throws Exception {
        user("device-fb-1");
        // the seed's member M1001 has one answered ticket
        String id = TestSupport.register("M1001", "5550102021", "device-fb-1").getJSONObject("PatientData").getString("PatientRecordId");
        TestSupport.logIn(RuntimeEnvironment.getApplication(), id, "device-fb-1");
        ActivityController<FeedbackListActivity> listScreen = Robolectric.buildActivity(FeedbackListActivity.class).setup();
        FeedbackListActivity list = listScreen.get();
        // The hint shows right after setup, before loading has finished.
        assertEquals(View.VISIBLE, list.findViewById(R.id.txtHint).getVisibility());
        Loopers.idleUntil(() -> list.findViewById(R.id.indicator).getVisibility() == View.GONE, 10_000);

        assertTrue(headerRight(list).isShown() && headerRight(list).getWidth() > 0); // the "+" the hint tells of
        headerRight(list).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AddFeedbackActivity.class.getName(), add.getComponent().getClassName());
        AddFeedbackActivity form = Robolectric.buildActivity(AddFeedbackActivity.class, add).setup().get();
        // The name is cleared so that submit must fail on the missing name even though a
        // description is given.
        type(form, R.id.etxtName, "");
        type(form, R.id.etxtDesc, "The card payment for my video call failed twice.");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals(form.getString(R.string.feedback_fields_warningmsg), ShadowToast.getTextOfLatestToast());
        type(form, R.id.etxtName, "Ann Lee");
        form.findViewById(R.id.btnSubmit).performClick();
        Loopers.idleUntil(form::isFinishing, 10_000);
        assertEquals(form.getString(R.string.feedback_success_msg), ShadowToast.getTextOfLatestToast());

        // No title was typed, so the stored title must be the fixed one the form supplies itself.
        JSONObject stored = new JSONArray(TestSupport.get("https://api.clinic.example/api/HelpAndSupport/Get/" + id + "?Type=1&count=0")).getJSONObject(0);
        assertEquals("My payment has failed, please help", stored.getString("Title"));
        assertEquals("Ann Lee", stored.getString("Name"));

        // As with questions, the resume reload must bring the new ticket in at row 0, ahead of the
        // seeded one.
        listScreen.pause().resume();
        rows(list, 2).getChildAt(0).performClick();
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(ViewFeedbackActivity.class.getName(), view.getComponent().getClassName());
        ViewFeedbackActivity ticket = Robolectric.buildActivity(ViewFeedbackActivity.class, view).setup().get();
        assertEquals("The card payment for my video call failed twice.", text(ticket, R.id.etxtDesc));
        assertEquals("", text(ticket, R.id.etxtDocResp));
        rows(list, 2).getChildAt(1).performClick();
        ViewFeedbackActivity answered = Robolectric.buildActivity(ViewFeedbackActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Only the seeded ticket has a reply, and this phrase must appear in it.
        assertTrue(text(answered, R.id.etxtDocResp).contains("sent to your e-mail"));
    }
}

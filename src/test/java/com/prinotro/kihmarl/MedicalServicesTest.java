/*
 * Drives the medical-service screens against backend data set up through TestSupport.device. It
 * reuses HospitalsTest's start and clicked helpers, whose results serve as the running activity
 * and the Intent a click produced. ViewPager pages are reached through the adapter rather than
 * through the pager's children, and only after waiting until the adapter reports the expected
 * count. One flow covers the service list, one service's detail and the booking intent it builds.
 * The others cover the list filtered to one hospital and the NormalActivity carousel.
 */
package com.prinotro.kihmarl;

import static com.prinotro.kihmarl.HospitalsTest.clicked;
import static com.prinotro.kihmarl.HospitalsTest.start;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.prinotro.kihmarl.activities.appoinments.LocationAppoinment;
import com.prinotro.kihmarl.activities.medicalservice.MedicalSErvicesDeatilActivity;
import com.prinotro.kihmarl.activities.medicalservice.MedicalServicesActivity;
import com.prinotro.kihmarl.activities.medicalservice.NormalActivity;
import com.prinotro.kihmarl.activities.medicalservice.PagerContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Medical services, a service and booking it, the carousel of one hospital's services. */
@RunWith(RobolectricTestRunner.class)
public class MedicalServicesTest {

    /**
     * The adapter exists only after the data load delivers, so this runs the main looper until the
     * count matches, for at most 10 s. A different count keeps it waiting until Loopers throws
     * AssertionError. It returns the same pager so calls can be chained.
     */
    private static ViewPager pages(ViewPager pager, int n) {
        Loopers.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == n, 10_000);
        return pager;
    }

    private static View page(ViewPager pager, int position) {
        // instantiateItem builds the page for a position even when the pager has not laid it out.
        // The cast holds only when the adapter returns the page view itself as the item object.
        return (View) pager.getAdapter().instantiateItem(pager, position);
    }

    @Test
    public void medicalServices_ofAllHospitals_andOneServiceBooked() {
        Application app = TestSupport.device("device-dr-20");
        // hospitalId "0" is expected to yield three services, while hospital 101 alone yields two,
        // as the next test checks.
        MedicalServicesActivity services = start(MedicalServicesActivity.class, new Intent(app, MedicalServicesActivity.class)
                .putExtra("hospitalId", "0").putExtra("hospitalName", "Home"));
        ViewPager pager = pages((ViewPager) services.findViewById(R.id.view_pager), 3);
        View physio = page(pager, 1);
        assertEquals("Physiotherapy", ((TextView) physio.findViewById(R.id.txtMedical)).getText().toString());
        // The counter is position plus one over the total, so index 1 of 3 reads "2 of 3".
        assertEquals("2 of 3", ((TextView) physio.findViewById(R.id.txtCount)).getText().toString());

        Intent open = clicked(services, physio.findViewById(R.id.layMain));
        MedicalSErvicesDeatilActivity detail = start(MedicalSErvicesDeatilActivity.class, open);
        assertEquals("900", ((TextView) detail.findViewById(R.id.txtCost)).getText().toString());
        assertEquals("Six sessions with a physiotherapist.", ((TextView) detail.findViewById(R.id.txtDescription)).getText().toString());
        Intent book = clicked(detail, detail.findViewById(R.id.btnfixapp));
        assertEquals(LocationAppoinment.class.getName(), book.getComponent().getClassName());
        // The booking carries the service's own hospital, 101, not the "0" the list screen was
        // opened with.
        assertEquals("101", book.getStringExtra("hospitalid"));
        assertEquals("1", book.getStringExtra("countryid"));
    }

    @Test
    public void medicalServicesOfOneHospital_onlyItsOwn() {
        Application app = TestSupport.device("device-dr-20b");
        MedicalServicesActivity services = start(MedicalServicesActivity.class, new Intent(app, MedicalServicesActivity.class)
                .putExtra("hospitalId", "101").putExtra("hospitalName", "City General Hospital"));
        ViewPager pager = pages((ViewPager) services.findViewById(R.id.view_pager), 2);
        assertEquals("Full health check", ((TextView) page(pager, 0).findViewById(R.id.txtMedical)).getText().toString());
    }

    @Test
    public void carousel_showsOneHospitalsServices_andOpensFeedback() {
        Application app = TestSupport.device("device-dr-22");
        NormalActivity carousel = start(NormalActivity.class, new Intent(app, NormalActivity.class).putExtra("hospitalId", "102"));
        // This pager sits inside PagerContainer and is obtained through getViewPager rather than
        // by id.
        ViewPager pager = pages(((PagerContainer) carousel.findViewById(R.id.pager_container)).getViewPager(), 1);
        View ambulance = page(pager, 0);
        assertEquals("Ambulance", ((TextView) ambulance.findViewById(R.id.txtMedical)).getText().toString());
        assertEquals("250", ((TextView) ambulance.findViewById(R.id.txtPrice)).getText().toString());
        // The target is compared as a class-name string, because the feedback activity's class is
        // not imported here.
        Intent feedback = clicked(carousel, carousel.findViewById(R.id.custom_header_iv_right));
        assertEquals("com.prinotro.kihmarl.activities.feedback.AddFeedbackActivity", feedback.getComponent().getClassName());
    }
}

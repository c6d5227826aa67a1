/*
 * Robolectric tests check the offer screen and the PDF flows. createProperty seeds a property
 * through the API with an ARV, a carpet repair estimate and seller mortgage numbers. openOffers
 * opens the property's details, waits until its rows are in Room, then taps the offer entry and
 * keeps the resulting OfferCalculation controller in a field. The tests read computed amounts per
 * tab through shown, open the PDF dialog through openPdfDialog, and fetch generated files through
 * download. Before each test, pdfHost is set from the test server's port and published as a system
 * property, and PDF link assertions compare against it.
 */
package com.alvato.rehab.activity;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alvato.rehab.R;
import com.alvato.rehab.TestSession;
import com.alvato.rehab.beans.PropertyRequest;
import com.alvato.rehab.beans.SNSRequest;
import com.alvato.rehab.beans.Unit;
import com.alvato.rehab.beans.ViewProperty;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.dialog.SellerPdf;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.standin.StandInServer;
import com.alvato.rehab.util.Util;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17 offer calculation (cash, owner finance, owner finance without cash) and J18 PDFs (generate, view, mail, list). */
@RunWith(RobolectricTestRunner.class)
public class OfferPdfJobsTest {

    @After
    public void settle() throws Exception {
        TestSession.settle();
    }

    /**
     * The field is reset before every test, so it always holds the current server's port.
     */
    private String pdfHost;

    @Before
    public void pointPdfLinksAtServer() throws Exception {
        // The port comes from TestSession.server(). The trailing slash lets paths such as
        // "uploads/pdf/" be appended directly.
        pdfHost = "http://127.0.0.1:" + TestSession.server() + "/";
        System.setProperty("rehab.pdf.url", pdfHost);
    }

    /**
     * The header is built from the access token stored at call time, so it follows whichever login
     * the test performed.
     */
    private String token() {
        return Util.getHeaderAuthorization(PrefHelper.getAccessToken(RuntimeEnvironment.getApplication()));
    }

    /**
     * Through the API: a property with the ARV, a carpet estimate of 1,000 sqft (3.50 a sqft, plus the
     * 10% misc items: RV 3,850) and seller numbers with the mortgage balance and a 900 payment.
     */
    private int createProperty(String arv, String mortgageBalance) throws Exception {
        RestClient.GitApiInterface api = RestClient.getClient();
        PropertyRequest request = new PropertyRequest();
        request.setAddress("12 Oak Lane");
        request.setCity("Austin");
        request.setStateId("44");
        request.setZipcode("78701");
        request.setTotalSqft("1400");
        request.setBedrooms("3");
        request.setBathrooms("2");
        request.setArv(arv);
        // The new property's id is used for every later call and returned to the test.
        int id = api.createProperty(token(), request).execute().body().getModel().getId();
        Integer carpet = null;
        // Every value in every parameter section is scanned for the one named "Carpet". If several
        // match, the last one wins.
        for (ViewProperty.Parameter section : api.displayProperty(token(), String.valueOf(id)).execute().body().getParameters()) {
            for (ViewProperty.Value value : section.getValues()) {
                if ("Carpet".equals(value.getName())) {
                    carpet = value.getParamValueId();
                }
            }
        }
        Unit unit = new Unit();
        unit.setUnit("1000");
        unit.setStatus("1");
        // For 1,000 units at 3.50 plus 10%, the repair value is 3,850. That amount appears as a
        // deduction in the offer assertions.
        assertEquals("success", api.calRv(token(), String.valueOf(carpet), unit).execute().body().getCode());
        SNSRequest sns = new SNSRequest();
        sns.setMortgageBalance(mortgageBalance);
        sns.setMonthlyPayment("900");
        // The balance and the 900 monthly payment feed the owner-finance tabs.
        assertEquals("success", api.mortgage(token(), String.valueOf(id), sns).execute().body().getCode());
        return id;
    }

    /**
     * The controller is kept so a test can recreate the offer screen as a rotation.
     */
    private ActivityController<OfferCalculation> offersController;

    /** Opens the property's details (which store it and its mortgage in Room), then its offers as a user would. */
    private OfferCalculation openOffers(final int id) throws Exception {
        PropertyDetailsActivity details = Robolectric.buildActivity(PropertyDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PropertyDetailsActivity.class).putExtra("id", id)).setup().get();
        final AppDatabase db = AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication());
        // The offer tap is made only after both the property row and the mortgage row exist in
        // Room.
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return db.propertyDao().getPropertyById(id) != null && db.mortgageDao().getMortgageById(id) != null;
            }
        });
        // Recorded starts are cleared, so the next started activity is the one that the offer tap
        // launches.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        details.findViewById(R.id.tv_offer).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(OfferCalculation.class.getName(), next.getComponent().getClassName());
        offersController = Robolectric.buildActivity(OfferCalculation.class, next).setup();
        final OfferCalculation offers = offersController.get();
        // The test waits until the pager has all three offer tabs.
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                ViewPager pager = offers.findViewById(R.id.viewpager);
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
            }
        });
        return offers;
    }

    /** Shows the tab as a user would (tapping it) and returns the text of a view in its fragment. */
    private String shown(OfferCalculation offers, int tab, int viewId) {
        ((TabLayout) offers.findViewById(R.id.tabs)).getTabAt(tab).select();
        // Idling the main looper runs the tab change, so the fragment's view exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = offers.findViewById(R.id.viewpager);
        View root = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return ((TextView) root.findViewById(viewId)).getText().toString();
    }

    /**
     * Each tab's amounts are checked against values computed by hand from the ARV of 200,000, the
     * repair value of 3,850 and the 100,000 mortgage with its 900 payment.
     */
    @Test
    public void offerTabsComputeFromPropertyEstimatesMortgageAndFixedRates() throws Exception {
        TestSession.logIn();
        OfferCalculation offers = openOffers(createProperty("200000", "100000"));
        // The equity panel shows, with the default fixed rates: profit 15%, closing 3%, holding 2%,
        // seller finance down 10%, misc 5%
        assertEquals(View.VISIBLE, offers.findViewById(R.id.content).getVisibility());
        assertEquals(View.GONE, offers.findViewById(R.id.content1).getVisibility());
        // The second tab's title carries the seller-finance down percentage.
        assertEquals("OWNER FINANCE(10.0% DOWN)", ((TabLayout) offers.findViewById(R.id.tabs)).getTabAt(1).getText().toString());

        // Cash: 200,000 - 30,000 - 6,000 - 4,000 - 3,850 - 5% of 43,850
        assertEquals("US$ 30,000.00", shown(offers, 0, R.id.profit));
        assertEquals("US$ 6,000.00", shown(offers, 0, R.id.cost));
        assertEquals("US$ 4,000.00", shown(offers, 0, R.id.holding_cost));
        assertEquals("US$ 3,850.00", shown(offers, 0, R.id.repairing_cost));
        // 43,850 is 30,000 + 6,000 + 4,000 + 3,850, and 5% of it is 2,192.50.
        assertEquals("US$ 2,192.50", shown(offers, 0, R.id.misc_cost));
        // The deductions sum to 46,042.50, and 200,000 minus that is 153,957.50.
        assertEquals("US$ 153,957.50", shown(offers, 0, R.id.total_cost));

        // Owner finance: 200,000 - 3,850 - 30,000 = 166,150; 10% down, 149,535 balance; less the
        // 100,000 mortgage over 15 years, plus its 900 payment
        assertEquals("US$ 166,150.00", shown(offers, 1, R.id.total_cost));
        assertEquals("US$ 16,615.00", shown(offers, 1, R.id.closing_cost));
        assertEquals("US$ 149,535.00", shown(offers, 1, R.id.balance));
        assertEquals("US$ 49,535.00", shown(offers, 1, R.id.mortgage_balance));
        // 49,535 spread over 180 monthly payments is 275.19.
        assertEquals("US$ 275.19", shown(offers, 1, R.id.tv_years));
        // 275.19 plus the 900 mortgage payment is 1,175.19.
        assertEquals("US$ 1,175.19", shown(offers, 1, R.id.tv_paid));

        // No cash: 200,000 - 3,850 = 196,150, less the mortgage over 15 years, plus its payment
        assertEquals("US$ 196,150.00", shown(offers, 2, R.id.total_cost));
        // 196,150 minus the 100,000 mortgage is 96,150.
        assertEquals("US$ 96,150.00", shown(offers, 2, R.id.mortgage_balance));
        // 96,150 over 180 months is 534.17, and plus 900 that is 1,434.17.
        assertEquals("US$ 1,434.17", shown(offers, 2, R.id.tv_paid));
    }

    /**
     * A mortgage of 150,000 against an ARV of 100,000 swaps the equity panel for the take-over
     * panel.
     */
    @Test
    public void mortgageAboveArvShowsNegativeEquityOffer() throws Exception {
        TestSession.logIn();
        OfferCalculation offers = openOffers(createProperty("100000", "150000"));
        assertEquals(View.VISIBLE, offers.findViewById(R.id.content1).getVisibility());
        assertEquals(View.GONE, offers.findViewById(R.id.content).getVisibility());
        assertEquals("We can offer you US$ 100,000.00 payable as :", ((TextView) offers.findViewById(R.id.arv)).getText().toString());
        // The mortgage line shows the full 150,000 balance to be taken over.
        assertEquals("US$ 150,000.00 - Take over Existing Mortgage", ((TextView) offers.findViewById(R.id.mortgage)).getText().toString());
        // 100,000 - (33,000 - 3,850 - 10% of 36,850) = 74,535
        assertTrue(((TextView) offers.findViewById(R.id.amt)).getText().toString().startsWith("US$ 74,535.00 - from Seller to Buyer"));
    }

    /** Signs an advance-plan account up (paid by test-only code: a nonce sent through the API) and logs it in. */
    private void logInAdvanced() throws Exception {
        TestSession.logIn("4");
    }

    /** Taps a PDF button of the offer screen and returns the SellerPdf dialog's view. */
    private View openPdfDialog(OfferCalculation offers, int button) {
        // The seller, investor and contractor buttons all open the same SellerPdf dialog, found by
        // its class name as the tag.
        offers.findViewById(button).performClick();
        // Idling runs the fragment transaction, so the dialog's view exists when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) offers.getFragmentManager().findFragmentByTag(SellerPdf.class.getSimpleName())).getView();
    }

    /** Opens PdfActivity with the intent and waits for its download; returns the downloaded file. */
    private File download(Intent intent) throws Exception {
        assertEquals(PdfActivity.class.getName(), intent.getComponent().getClassName());
        // The file is looked for under the name document.pdf in the app's cache directory.
        final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "document.pdf");
        // Removing any earlier file means the bytes read later come from this download only.
        file.delete();
        final PdfActivity pdf = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                // A hidden progress bar marks the end of the download, whether it succeeded or
                // failed.
                return pdf.findViewById(R.id.pdf_progress).getVisibility() == View.GONE;
            }
        });
        // This rules out the failure message. The returned file is read by the caller without an
        // existence check.
        assertFalse("The PDF could not be downloaded.".equals(((TextView) pdf.findViewById(R.id.pdf_message)).getText().toString()));
        return file;
    }

    /**
     * This runs under the advance plan. It generates and views the seller PDF, mails the investor
     * PDF, and reaches both files from the home list and from the property details.
     */
    @Test
    public void pdfsAreGeneratedViewedMailedAndListed() throws Exception {
        logInAdvanced();
        final int id = createProperty("200000", "100000");
        final OfferCalculation offers = openOffers(id);

        // Generate the seller PDF with the offer and repair pages: PdfActivity downloads it from the server
        View dialog = openPdfDialog(offers, R.id.pdf_seller);
        assertEquals("PDF : @Seller", ((EditText) dialog.findViewById(R.id.subject)).getText().toString());
        ((CheckBox) dialog.findViewById(R.id.offer_details)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.rv_estimate)).setChecked(true);
        // Recorded starts are cleared, so the await below reacts only to the PdfActivity started
        // by generation.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        dialog.findViewById(R.id.btn_generate).performClick();
        // Generation runs in the background, so the test polls for the started activity instead of
        // reading it right away.
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(offers).peekNextStartedActivity() != null;
            }
        });
        Intent view = shadowOf(offers).getNextStartedActivity();
        // The link names the property id and the seller kind, under pdfHost.
        assertTrue(view.getStringExtra("url").startsWith(pdfHost + "uploads/pdf/" + id + "-seller-"));
        // ISO-8859-1 maps each byte to exactly one character, so the binary PDF can be searched as
        // text.
        String text = new String(Files.readAllBytes(download(view).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF"));
        // The server's offer page agrees with the cash offer tab
        assertTrue(text, text.contains("Cash offer: US$ 153957.50"));
        // PDF string literals escape parentheses with a backslash, so the text holds a backslash
        // before each parenthesis.
        assertTrue(text, text.contains("Repair value \\(RV\\): US$ 3850.00"));

        // Mail the investor PDF (an advance plan may)
        dialog = openPdfDialog(offers, R.id.pdf_investor);
        ((CheckBox) dialog.findViewById(R.id.property_info)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.email)).setText("partner@mail.example");
        dialog.findViewById(R.id.send_mail).performClick();
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                // The toast is awaited, because mailing finishes asynchronously.
                return "Please check the mail for Pdf".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        List<JsonObject> mails = StandInServer.mails();
        // The newest recorded mail is taken, so any mails sent earlier in the session do not
        // matter.
        JsonObject mail = mails.get(mails.size() - 1);
        assertEquals("partner@mail.example", mail.get("to").getAsString());
        // The investor subject is upper case, unlike the seller subject checked above.
        assertEquals("PDF : @INVESTOR", mail.get("subject").getAsString());
        assertTrue(mail.get("attachment").getAsString().contains("/uploads/pdf/" + id + "-investor-"));

        // The home list offers both PDFs: its PDF icon opens the list, whose buttons open the viewer
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView list = home.findViewById(R.id.list);
        // A laid-out child is needed as well as the adapter count, because the PDF icon is read
        // from the first child view.
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1;
            }
        });
        View pdfIcon = list.getChildAt(0).findViewById(R.id.pdf);
        assertEquals(View.VISIBLE, pdfIcon.getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        pdfIcon.performClick();
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent listIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PdfListActivity.class.getName(), listIntent.getComponent().getClassName());
        PdfListActivity pdfList = Robolectric.buildActivity(PdfListActivity.class, listIntent).setup().get();
        assertEquals(View.VISIBLE, pdfList.findViewById(R.id.btn_seller).getVisibility());
        assertEquals(View.VISIBLE, pdfList.findViewById(R.id.btn_investor).getVisibility());
        // Only seller and investor PDFs were made, so the contractor button stays hidden.
        assertEquals(View.GONE, pdfList.findViewById(R.id.btn_contractor).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        pdfList.findViewById(R.id.btn_investor).performClick();
        // The investor button starts PdfActivity, and its downloaded file must be the investor
        // report.
        text = new String(Files.readAllBytes(download(shadowOf(pdfList).getNextStartedActivity()).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text, text.contains("Investor report"));

        // The property's details link them too: in the screen and in its Property Details tab
        PropertyDetailsActivity details = Robolectric.buildActivity(PropertyDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PropertyDetailsActivity.class).putExtra("id", id)).setup().get();
        final ViewPager pager = details.findViewById(R.id.viewpager);
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                // The test waits until the first tab's fragment has a view, since its investor
                // button is clicked below.
                return pager.getAdapter() != null && ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView() != null;
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        details.findViewById(R.id.btn_seller).performClick();
        // The details screen's own seller button links to the same seller file prefix.
        assertTrue(shadowOf(details).getNextStartedActivity().getStringExtra("url").startsWith(pdfHost + "uploads/pdf/" + id + "-seller-"));
        View tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        tab.findViewById(R.id.btn_investor).performClick();
        assertTrue(shadowOf(details).getNextStartedActivity().getStringExtra("url").startsWith(pdfHost + "uploads/pdf/" + id + "-investor-"));
    }

    /**
     * The PDF dialog is opened, and the offer screen is recreated as a rotation. The restored
     * dialog must keep its subject and still start PdfActivity.
     */
    @Test
    public void pdfDialogWorksAfterRotation() throws Exception {
        TestSession.logIn();
        openPdfDialog(openOffers(createProperty("200000", "100000")), R.id.pdf_seller);
        // recreate() destroys the activity and builds a new one. The dialog fragment is then found
        // again in the new activity by its tag.
        final OfferCalculation offers = offersController.recreate().get();
        View dialog = ((DialogFragment) offers.getFragmentManager().findFragmentByTag(SellerPdf.class.getSimpleName())).getView();
        assertEquals("PDF : @Seller", ((EditText) dialog.findViewById(R.id.subject)).getText().toString());
        ((CheckBox) dialog.findViewById(R.id.offer_details)).setChecked(true);
        dialog.findViewById(R.id.btn_generate).performClick();
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(offers).peekNextStartedActivity() != null;
            }
        });
        assertEquals(PdfActivity.class.getName(), shadowOf(offers).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * This reads the current text of a TextView on the seller-numbers screen.
     */
    private String text(SNSParameterActivity sns, int id) {
        return ((TextView) sns.findViewById(id)).getText().toString();
    }

    /**
     * A tax edit must already be reflected in the selling expense and the net sale. The mortgage
     * calculator opened before a rotation must still write its result into the form.
     */
    @Test
    public void sellerNumbersFollowEditsAndCalculatorSurvivesRotation() throws Exception {
        TestSession.logIn();
        int id = createProperty("200000", "100000");
        ActivityController<SNSParameterActivity> controller = Robolectric.buildActivity(SNSParameterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SNSParameterActivity.class).putExtra("id", id)).setup();
        // Settling lets the screen's load finish before fields are edited.
        TestSession.settle();
        SNSParameterActivity sns = controller.get();
        // A tax edit changes the holding cost, and with it the selling expenses and the net sale,
        // as a later pass over the selling expenses (the days field set again) shows them.
        ((EditText) sns.findViewById(R.id.yearly_tax)).setText("2400");
        String selling = text(sns, R.id.selling_expense);
        String net = text(sns, R.id.net_sale);
        EditText days = sns.findViewById(R.id.days);
        // Setting the days field to its own value triggers the selling-expense pass again. If the
        // two values before and after it are equal, the tax edit was already applied.
        days.setText(days.getText().toString());
        assertEquals(text(sns, R.id.selling_expense), selling);
        assertEquals(text(sns, R.id.net_sale), net);

        // The calculator opened before a rotation still hands its result to the form.
        sns.findViewById(R.id.btn_mortgage).performClick();
        // Idling shows the calculator dialog before the rotation.
        shadowOf(Looper.getMainLooper()).idle();
        sns = controller.recreate().get();
        TestSession.settle();
        // The dialog is found by the tag "MortgageDialog" in the recreated activity and filled by
        // the helper in DetailsJobsTest.
        DetailsJobsTest.calculateMortgage(((DialogFragment) sns.getFragmentManager().findFragmentByTag("MortgageDialog")).getView());
        assertEquals("200000", text(sns, R.id.balance));
        assertEquals("1199.1", text(sns, R.id.payment));
    }

    /**
     * With the default login, tapping send in the contractor PDF dialog shows an upgrade alert
     * instead of mailing.
     */
    @Test
    public void mailingPdfNeedsMiddleOrAdvancePlan() throws Exception {
        TestSession.logIn();
        OfferCalculation offers = openOffers(createProperty("200000", "100000"));
        View dialog = openPdfDialog(offers, R.id.pdf_contractor);
        ((CheckBox) dialog.findViewById(R.id.rv_estimate)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.email)).setText("builder@mail.example");
        dialog.findViewById(R.id.send_mail).performClick();
        // Idling lets the alert dialog show before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("This feature is available with the middle plan or advance plan. Upgrade your plan to use it.",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }
}

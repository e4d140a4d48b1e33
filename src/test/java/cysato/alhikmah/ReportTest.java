package cysato.alhikmah;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cysato.alhikmah.Activities.DetailSetoranActivity;
import cysato.alhikmah.Activities.LaporanActivity;
import cysato.alhikmah.Activities.LoginActivity;
import cysato.alhikmah.Activities.MoreOptionActivity;
import cysato.alhikmah.Activities.SetoranActivity;
import cysato.alhikmah.utils.AppConstant;
import cysato.alhikmah.utils.MyUtils;

import static cysato.alhikmah.SignInTest.loadedList;
import static cysato.alhikmah.SignInTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportTest extends ServerCase {
    MoreOptionActivity options;

    @Before
    public void signInAndOpenOptions() throws InterruptedException {
        // JUnit runs ServerCase's @Before before this one, so the server is already up when the
        // sign-in form sends its request.
        signIn("ustadz.ahmad", "bismillah");
        options = Robolectric.buildActivity(MoreOptionActivity.class).setup().get();
    }

    /**
     * Opens the detail screen directly with a "nis" extra, the same extra a tap on a report row
     * sends, so a test can skip the report screen.
     */
    static DetailSetoranActivity details(String nis) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailSetoranActivity.class).putExtra("nis", nis);
        return Robolectric.buildActivity(DetailSetoranActivity.class, intent).setup().get();
    }

    @Test
    public void theReportCountsDepositsAndARowOpensThatSantrisDetails() throws Exception {
        // Two deposits for santri 1003, pages 1 and 2 and then page 3. The report therefore counts
        // 2 deposits with a last page of max(1, 2, 3) = 3.
        deposit("1003", "Mumtaz", 1, 2);
        deposit("1003", "Jayyid", 3);
        options.findViewById(R.id.btnLaporan).performClick();
        // The click only records the intent, so the report activity is built from it here.
        LaporanActivity report = Robolectric.buildActivity(LaporanActivity.class, shadowOf(options).getNextStartedActivity()).setup().get();
        // loadedList takes a SetoranActivity, so this call compiles only because LaporanActivity
        // is one. It waits until all 4 santri of the group are laid out as rows.
        RecyclerView rows = loadedList(report, 4);
        // The first santri has no deposits in this test, so both the count and the last page are
        // 0.
        assertEquals("0 setoran, halaman terakhir 0", rowText(rows, 0, R.id.labelUmurSantri));
        assertEquals("Umar Al Faruq", rowText(rows, 2, R.id.labelNamaSantri));
        assertEquals("2 setoran, halaman terakhir 3", rowText(rows, 2, R.id.labelUmurSantri));

        // The row's view holder exists because loadedList waited until all four rows were laid
        // out.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals("1003", next.getStringExtra("nis"));
        DetailSetoranActivity details = Robolectric.buildActivity(DetailSetoranActivity.class, next).setup().get();
        final RecyclerView list = (RecyclerView) details.findViewById(R.id.rvDetailSetoran);
        // The server lists a santri's deposits newest first, so row 0 holds the later "Jayyid"
        // deposit and row 1 holds the earlier one.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("3", rowText(list, 0, R.id.halaman));
        assertEquals("Jayyid", rowText(list, 0, R.id.nilai));
        // Both pages of the first deposit are shown in one field, joined by ", ".
        assertEquals("1, 2", rowText(list, 1, R.id.halaman));
        // The carriage return and line feed are part of the text the screen shows.
        assertEquals("Umar Al Faruq - \r\n1003", rowText(list, 1, R.id.santri));
        assertEquals("Ustadz Ahmad Fauzi", rowText(list, 1, R.id.penguji));
        // The time comes from the server's clock, so only its shape is checked: two-digit day, a
        // month word, a four-digit year, then hours and minutes.
        assertTrue(rowText(list, 1, R.id.waktu).matches("\\d{2} \\S+ \\d{4}, \\d{2}:\\d{2}"));
    }

    @Test
    public void aSantriWithoutDepositsShowsTheEmptyLabel() throws Exception {
        // Nothing has been deposited for 1004 in this test's store, so the request succeeds with
        // an empty list.
        final DetailSetoranActivity details = details("1004");
        waitFor(() -> details.findViewById(R.id.labelNoDetail).getVisibility() == View.VISIBLE);
        // The progress bar must also be hidden when the list comes back empty.
        assertEquals(View.GONE, details.findViewById(R.id.pbLoad).getVisibility());
    }

    @Test
    public void aFailedRequestShowsRetryAndRetryReloads() throws Exception {
        // With the server stopped before the screen opens, the request gets no HTTP reply at all.
        server.stop();
        final DetailSetoranActivity details = details("1003");
        final View retry = details.findViewById(R.id.btnretry);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("Gagal mendapatkan detail", ShadowToast.getTextOfLatestToast());

        // startServer binds the new server to the port already in "api.url", so the open screen
        // reaches it. Its token map starts empty, so the test signs in again before depositing.
        startServer();
        signIn("ustadz.ahmad", "bismillah");
        deposit("1003", "Mumtaz", 1);
        retry.performClick();
        // After the retry, the one new deposit must appear as a single row.
        waitFor(() -> ((RecyclerView) details.findViewById(R.id.rvDetailSetoran)).getChildCount() == 1);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void theOldPasswordMustBeRightAndTheNewOneSignsIn() throws Exception {
        ((EditText) options.findViewById(R.id.passwordLama)).setText("salah");
        ((EditText) options.findViewById(R.id.passwordBaru)).setText("baru123");
        // The server checks the sent username and the old password against the musyrif who owns
        // the token, and a wrong old password changes nothing.
        options.findViewById(R.id.btnGantiPassword).performClick();
        waitFor(() -> "Password lama salah".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) options.findViewById(R.id.passwordLama)).setText("bismillah");
        options.findViewById(R.id.btnGantiPassword).performClick();
        waitFor(() -> "Password berhasil diganti".equals(ShadowToast.getTextOfLatestToast()));
        // The new password lives only in this server's memory, so the next test's fresh server
        // accepts "bismillah" again.
        assertEquals(SetoranActivity.class.getName(), signIn("ustadz.ahmad", "baru123").getComponent().getClassName());
    }

    @Test
    public void signingOutReturnsToSignInAndTheNextStartAsksAgain() throws Exception {
        options.findViewById(R.id.btnLogout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());
        // Signing out stores USER_NOTLOGGED under "isLogin", and the next start of LoginActivity
        // reads that value.
        assertEquals(AppConstant.USER_NOTLOGGED, MyUtils.readPreference(options, "isLogin", ""));

        // Clearing "tanggalHari" lets the test wait until the new login screen has stored it
        // again, which shows that its start-up work has run.
        MyUtils.savePreference(options, "tanggalHari", "");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> !MyUtils.readPreference(login, "tanggalHari", "").isEmpty());
        // A signed-out start must leave the form showing: the screen must not finish or open
        // another activity.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}

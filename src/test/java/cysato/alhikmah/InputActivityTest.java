/*
 * Tests InputActivity against the server that ServerCase provides. Before each test the account
 * signs in. Each test opens the activity with a nis and name, waits until the page boxes exist,
 * clicks boxes, fills the grade and note, and saves. It then checks both the screen and the
 * deposits the server reports afterwards. The boxes sit in two rows of five, and box maps an index
 * from 0 to 9 onto a row and a child. Alerts are matched by their message text and confirmed
 * through okOnAlert.
 */
package cysato.alhikmah;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import cysato.alhikmah.API.Model.DetailSetoran;
import cysato.alhikmah.Activities.InputActivity;
import cysato.alhikmah.Activities.MoreOptionActivity;
import cysato.alhikmah.Activities.SetoranActivity;
import cysato.alhikmah.utils.MyUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InputActivityTest extends ServerCase {
    InputActivity input;

    @Before
    public void signInFirst() throws InterruptedException {
        // Runs before every test, so each one starts with this account's session stored.
        signIn("ustadz.ahmad", "bismillah");
    }

    /** Opens InputActivity for a santri whose first page was already deposited, once its boxes are built. */
    InputActivity openWithPages(String nis, int lastPage) throws Exception {
        // The seeded deposit ends at lastPage, so the offered pages start just after it; with
        // lastPage 3 the first box reads 4.
        deposit(nis, "", lastPage);
        input = open(nis, "Abdullah Hanif");
        // The boxes are built only when the page reply arrives, so box(0) stays null until then.
        waitFor(() -> box(0) != null);
        return input;
    }

    InputActivity open(String nis, String nama) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputActivity.class)
                .putExtra("nis", nis).putExtra("namaSantri", nama);
        // setup takes the activity through create, start and resume and makes it visible, so
        // onCreate has run before this returns.
        return Robolectric.buildActivity(InputActivity.class, intent).setup().get();
    }

    AppCompatCheckBox box(int index) {
        // Indexes 0 to 4 are in checkHalaman and 5 to 9 in checkHalaman2; index 7 is child 2 of
        // the second row.
        ViewGroup row = (ViewGroup) input.findViewById(index < 5 ? R.id.checkHalaman : R.id.checkHalaman2);
        return (AppCompatCheckBox) row.getChildAt(index % 5);
    }

    /** Waits for an alert with that message and taps its OK. */
    static void okOnAlert(String message) throws InterruptedException {
        waitFor(() -> {
            Dialog alert = ShadowDialog.getLatestDialog();
            // Only the platform message view is compared, so an alert without one never matches.
            TextView text = alert == null ? null : (TextView) alert.findViewById(android.R.id.message);
            return text != null && alert.isShowing() && message.equals(text.getText().toString());
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work queued by the OK click run before the caller asserts.
        idle();
    }

    void fill(String nilai, String keterangan) {
        Spinner grades = (Spinner) input.findViewById(R.id.spNilai);
        for (int i = 0; i < grades.getCount(); i++) {
            // Selects by label; if the label isn't in the spinner, the selection is left
            // unchanged.
            if (grades.getItemAtPosition(i).equals(nilai)) grades.setSelection(i);
        }
        idle();
        ((EditText) input.findViewById(R.id.keterangan)).setText(keterangan);
    }

    @Test
    public void aDepositOfTwoPagesReachesTheServerAndOkReturnsToTheList() throws Exception {
        openWithPages("1002", 3);
        // With page 3 already deposited, the ten boxes show pages 4 to 13, so box 0 reads 4 and
        // box 9 reads 13.
        assertEquals("4", box(0).getText().toString());
        assertEquals("13", box(9).getText().toString());

        box(0).performClick();
        box(1).performClick();
        fill("Mumtaz", "Lancar");
        input.findViewById(R.id.btnSimpan).performClick();

        okOnAlert("Setoran Berhasil");
        assertTrue(input.isFinishing());
        assertEquals(SetoranActivity.class.getName(), shadowOf(input).getNextStartedActivity().getComponent().getClassName());
        DetailSetoran.Data stored = deposits("1002").get(0);
        // Two boxes checked after page 3 are stored as {4, 5}; get(0) being this deposit means the
        // newest is listed first.
        assertArrayEquals(new int[]{4, 5}, stored.getHalaman());
        assertEquals("Mumtaz", stored.getNilai());
        assertEquals("Lancar", stored.getKeterangan());
        // penguji comes from the signed-in account and is reported by full name, not by username.
        assertEquals("Ustadz Ahmad Fauzi", stored.getPenguji());
    }

    @Test
    public void theSettingsItemIsListedOnceAndOpensTheOptions() {
        input = open("1002", "Abdullah Hanif");
        Menu menu = new RoboMenu(input);
        // Preparing twice must not add the item a second time.
        input.onPrepareOptionsMenu(menu);
        input.onPrepareOptionsMenu(menu);
        assertEquals(1, menu.size());
        input.onOptionsItemSelected(menu.getItem(0));
        assertEquals(MoreOptionActivity.class.getName(), shadowOf(input).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkingEnablesOnlyTheNextBoxAndUncheckingClearsAllAfterIt() throws Exception {
        openWithPages("1002", 3);
        assertTrue(box(0).isEnabled());
        // Only the box just after the last checked one is enabled; with nothing checked, that is
        // box 0.
        assertFalse(box(1).isEnabled());
        for (int i = 0; i < 10; i++) {
            box(i).performClick();
        }
        assertTrue(box(9).isChecked());

        // Unchecking box 2 keeps boxes 0 and 1 checked and box 2 enabled, while boxes 3 to 9 are
        // cleared and disabled again.
        box(2).performClick();
        assertTrue(box(1).isChecked());
        assertTrue(box(2).isEnabled());
        for (int i = 3; i < 10; i++) {
            assertFalse(box(i).isChecked());
            assertFalse(box(i).isEnabled());
        }
    }

    @Test
    public void simpanChecksThePageThenTheGradeThenTheNote() throws Exception {
        input = open("1002", "Abdullah Hanif");
        input.findViewById(R.id.btnSimpan).performClick(); // before the page list arrives
        idle();
        // With no boxes built yet, saving stops at the page check and shows a snackbar.
        assertEquals("Pilih Halaman", ((TextView) input.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());

        openWithPages("1002", 3);
        View simpan = input.findViewById(R.id.btnSimpan);

        simpan.performClick();
        idle();
        assertEquals(View.VISIBLE, input.findViewById(android.support.design.R.id.snackbar_text).getVisibility());
        assertEquals("Pilih Halaman", ((TextView) input.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());

        box(0).performClick();
        // With a page chosen but the grade still on its Pilih Nilai prompt, the error is set on
        // the spinner's selected view with an empty message.
        simpan.performClick();
        TextView grade = (TextView) ((Spinner) input.findViewById(R.id.spNilai)).getSelectedView();
        assertEquals("", grade.getError().toString());
        assertEquals("Pilih Nilai", grade.getText().toString());

        fill("Jayyid", "");
        simpan.performClick();
        assertEquals("Masukan Keterangan", ((EditText) input.findViewById(R.id.keterangan)).getError().toString());
        // A blocked save leaves the button enabled and posts nothing, so the server still has only
        // the seeded deposit.
        assertTrue(simpan.isEnabled());
        assertEquals(1, deposits("1002").size());
    }

    @Test
    public void withoutDepositsThePageIsTypedByHand() throws Exception {
        input = open("1001", "Muhammad Faiz Ramadhan");
        // With no deposit yet, the page is asked for in a dialog that shows the santri's name.
        okOnAlert("Belum ada setoran, masukkan halaman");

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Muhammad Faiz Ramadhan", ((EditText) dialog.findViewById(R.id.santri)).getText().toString());
        EditText halaman = (EditText) dialog.findViewById(R.id.halaman);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // OK with an empty page field marks the error and keeps the dialog open.
        assertEquals("Masukkan Halaman", halaman.getError().toString());
        assertTrue(dialog.isShowing());

        halaman.setText("7");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        okOnAlert("Setoran Berhasil");
        // The typed page 7 is saved as a one-page deposit.
        assertArrayEquals(new int[]{7}, deposits("1001").get(0).getHalaman());
    }

    @Test
    public void aRefusedOrFailedPostShowsItsAlert() throws Exception {
        openWithPages("1002", 3);
        String token = MyUtils.readPreference(input, "token", "");
        box(0).performClick();
        fill("Maqbul", "Kurang lancar");
        // The server refuses the post once the token is replaced, which must bring up the
        // save-failure alert.
        MyUtils.savePreference(input, "token", "expired");
        input.findViewById(R.id.btnSimpan).performClick();
        okOnAlert("Gagal menyimpan data");

        // The real token is restored and the screen reopened, so the second case starts from a
        // fresh activity.
        MyUtils.savePreference(input, "token", token);
        input = open("1002", "Abdullah Hanif");
        waitFor(() -> box(0) != null);
        box(0).performClick();
        fill("Maqbul", "Kurang lancar");
        // Stopping the server makes the post fail at the connection, which must bring up the
        // connection alert.
        server.stop();
        input.findViewById(R.id.btnSimpan).performClick();
        okOnAlert("Koneksi Tidak Stabil");
    }
}

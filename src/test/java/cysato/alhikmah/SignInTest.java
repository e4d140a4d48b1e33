package cysato.alhikmah;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import cysato.alhikmah.Activities.InputActivity;
import cysato.alhikmah.Activities.LoginActivity;
import cysato.alhikmah.Activities.MoreOptionActivity;
import cysato.alhikmah.Activities.SetoranActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends ServerCase {

    /**
     * Works only for rows that are laid out; for any other position the view holder is null and
     * this throws.
     */
    static String rowText(RecyclerView list, int position, int viewId) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
    }

    static RecyclerView loadedList(SetoranActivity screen, int rows) throws InterruptedException {
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rvDetailSetoran);
        // Waits for both the adapter and an exact number of laid-out child views. The count
        // matches the rows only while every row fits on the screen.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == rows);
        return list;
    }

    @Test
    public void signInShowsTheGroupsSantriAndTheNextStartSkipsTheForm() throws Exception {
        Intent next = signIn("ustadz.ahmad", "bismillah");
        assertEquals(SetoranActivity.class.getName(), next.getComponent().getClassName());

        SetoranActivity santriList = Robolectric.buildActivity(SetoranActivity.class, next).setup().get();
        // The signed-in musyrif has 4 santri in the server's seed, so the list must show 4 rows.
        RecyclerView list = loadedList(santriList, 4);
        assertEquals("Muhammad Faiz Ramadhan", rowText(list, 0, R.id.labelNamaSantri));
        assertEquals("Umur 13 tahun", rowText(list, 1, R.id.labelUmurSantri));
        assertEquals("Zaid Haritsah", rowText(list, 3, R.id.labelNamaSantri));
        assertEquals("Cabang Bogor", ((TextView) santriList.findViewById(R.id.cabang)).getText().toString());
        // Only the form yyyy-MM-dd is checked, because the value depends on today's date.
        assertTrue(((TextView) santriList.findViewById(R.id.today)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        // Calls the menu handler directly with a fake item instead of opening the options menu.
        santriList.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertEquals(MoreOptionActivity.class.getName(), shadowOf(santriList).getNextStartedActivity().getComponent().getClassName());

        // "isLogin" still holds the signed-in state from signIn, so this start must finish by
        // itself and open SetoranActivity.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(again::isFinishing);
        assertEquals(SetoranActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyPasswordMarksTheFieldAndSendsNothing() throws Exception {
        LoginActivity login = typeSignIn("ustadz.ahmad", "");
        // There is no event to wait for, because the check is that nothing happens, so a fixed
        // pause and one idle give any request time to return.
        Thread.sleep(200);
        idle();
        assertEquals("Masukkan Password", ((EditText) login.findViewById(R.id.password)).getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        // No toast and no started screen mean no reply was handled, so no request was sent.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginActivity login = typeSignIn("ustadz.ahmad", "salah");
        // The server's failure message is expected as the toast text.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Username atau password salah", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aTapOnASantriOpensInputForThatSantri() throws Exception {
        SetoranActivity santriList = Robolectric.buildActivity(SetoranActivity.class, signIn("ustadz.ahmad", "bismillah")).setup().get();
        // The click goes to containerSantriItem inside the row at position 1, not to the row view
        // itself.
        loadedList(santriList, 4).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.containerSantriItem).performClick();

        // The intent is read from the application's record of started activities, not from the
        // screen's.
        Intent input = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InputActivity.class.getName(), input.getComponent().getClassName());
        assertEquals("1002", input.getStringExtra("nis"));
        assertEquals("Abdullah Hanif", input.getStringExtra("namaSantri"));
    }
}

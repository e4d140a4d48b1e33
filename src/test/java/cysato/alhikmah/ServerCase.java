package cysato.alhikmah;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.function.BooleanSupplier;

import cysato.alhikmah.API.Model.DetailSetoran;
import cysato.alhikmah.API.RestClient;
import cysato.alhikmah.Activities.LoginActivity;
import cysato.alhikmah.utils.AppConstant;
import cysato.alhikmah.utils.MyUtils;
import stubs.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a freshly seeded stand-in server on the port that RestClient was given.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {
    /**
     * Replaced at every test start. A test may stop it and call startServer again to simulate an
     * outage.
     */
    protected ApiServer server;

    @Before
    public void startServer() throws IOException {
        String url = System.getProperty("api.url");
        // The first time, the property is unset and port 0 lets the system choose a free port.
        // Later servers in the same JVM bind that same port, so a client that kept the earlier URL
        // still reaches them. If the port is still held, HttpServer creation throws.
        server = new ApiServer(url == null ? 0 : URI.create(url).getPort());
        System.setProperty("api.url", "http://127.0.0.1:" + server.port() + ApiServer.ROOT);
    }

    @After
    public void stopServer() {
        // lets ButterKnife's debouncing listener re-enable clicks before the looper is reset
        idle();
        server.stop();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run the network callbacks until the condition holds, for at most 5 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms give about 5 s. The sleep lets background network threads deliver
        // their results, and idle then runs them on the main looper.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        // Fails the test with a plain assertion if the condition never became true.
        assertTrue(condition.getAsBoolean());
    }

    /** Stores a deposit through the app's API client, as the signed-in musyrif. */
    protected static void deposit(String nis, String nilai, Integer... pages) throws IOException {
        // Runs synchronously on the test thread, with an empty note and "ustadz.ahmad" as the
        // sender. Any reply other than success fails the test.
        assertTrue(RestClient.get().setorHafalan(MyUtils.getHeader(RuntimeEnvironment.getApplication()),
                pages, "", "ustadz.ahmad", nis, nilai).execute().body().getSuccess());
    }

    protected static List<DetailSetoran.Data> deposits(String nis) throws IOException {
        // Reads the santri's deposits as the signed-in musyrif, with the header taken from the
        // stored sign-in state.
        return RestClient.get().detailSetoran(MyUtils.getHeader(RuntimeEnvironment.getApplication()), "ustadz.ahmad", nis)
                .execute().body().getData();
    }

    /** Types into the sign-in screen and taps the button; returns that screen. */
    protected static LoginActivity typeSignIn(String username, String password) {
        // A new LoginActivity is built on every call, so the fields start empty.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Signs in as a signed-out user would and returns the screen that the sign-in opened. */
    protected static Intent signIn(String username, String password) throws InterruptedException {
        // Forces the signed-out state; otherwise LoginActivity skips the form and goes straight
        // on, as SignInTest shows.
        MyUtils.savePreference(RuntimeEnvironment.getApplication(), "isLogin", AppConstant.USER_NOTLOGGED);
        final Activity login = typeSignIn(username, password);
        // The login screen finishes only after a successful sign-in. A wrong password makes this
        // wait fail after about 5 s.
        waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }
}

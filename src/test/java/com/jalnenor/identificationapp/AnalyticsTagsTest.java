/*
 * Tests the analytics tagging library against the in-process server, whose hits list records each
 * tag request as its query string. One test opens the sign-up screen and checks the start of its
 * hit and the device fields. Another cuts the network, tags three pages, checks they are stored
 * locally and not sent, then restores Wi-Fi and checks that all four reach the server in order.
 * The third checks which key each parameter lands under and that pausing a media tag stops its
 * refresh.
 */
package com.jalnenor.identificationapp;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.at.ATDbHelper;
import com.at.ATParams;
import com.at.ATReachability;
import com.jalnenor.identificationapp.activities.LogInActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Screens' tags reach the collector; hits made offline are kept and sent later, in order. */
public class AnalyticsTagsTest extends AppTestBase {

    @Test
    public void aScreenSendsItsTagWithThePhoneInformation() {
        start(LogInActivity.class, new Intent());

        waitFor("the screen's hit", () -> !hits("p=product_alerts_signup").isEmpty());
        String hit = hits("p=product_alerts_signup").get(0);
        assertTrue(hit, hit.startsWith("s=123456&"));
        // %5B and %5D are the URL-encoded square brackets around the version and OS values;
        // cn=wifi comes from the Wi-Fi network set before each test.
        for (String part : new String[] {"&apvr=%5B1.5.2%5D", "&os=%5Bandroid%5D-", "&lng=", "&mdl=", "&cn=wifi"}) {
            assertTrue(hit + " lacks " + part, hit.contains(part));
        }
    }

    @Test
    public void hitsMadeOfflineAreStoredAndSentOldestFirstWhenTheNetworkIsBack() {
        ATDbHelper stored = new ATDbHelper(app);
        // -1 leaves no active network, so the three tags go to the local database instead of the
        // server.
        setNetwork(-1);
        for (String page : new String[] {"queue-1", "queue-2", "queue-3"}) {
            tag(page);
        }
        waitFor("the hits to be stored", () -> stored.getCount() == 3);
        assertTrue(hits("p=queue-").isEmpty());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        // The fourth tag is made online, and the test then expects the three stored hits to reach
        // the server ahead of it.
        tag("queue-4");

        waitFor("all hits to be sent", () -> hits("p=queue-").size() == 4);
        List<String> pages = new ArrayList<>();
        for (String hit : hits("p=queue-")) {
            // Takes the p value out of each hit: for ...&p=queue-2&cn=... the regex gives queue-2.
            pages.add(hit.replaceAll(".*&p=([^&]*).*", "$1"));
        }
        assertEquals(Arrays.asList("queue-1", "queue-2", "queue-3", "queue-4"), pages);
        // The first stored hit keeps the offline connection value it was made with, as its last
        // parameter.
        assertTrue(hits("p=queue-1").get(0).endsWith("&cn=offline"));
        assertEquals(0, stored.getCount());
    }

    @Test
    public void paramsKeepEachValueUnderItsKeyAndAPauseStopsTheMediaRefresh() throws Exception {
        ATParams params = new ATParams();
        params.setNetwork(ATReachability.NetworkStatus.NotReachable);
        // The first argument lands under DSCHT and the second under DSC.
        params.setDiscountWithTaxes("10", "12");
        assertEquals("offline", params.get(ATParams.KEY.CN));
        assertEquals("12", params.get(ATParams.KEY.DSC));
        assertEquals("10", params.get(ATParams.KEY.DSCHT));

        // Play sends a refresh tag every 5 s; a Pause that gives no refresh value ends that.
        ATParams media = new ATParams();
        for (ATParams.mediaAction action : new ATParams.mediaAction[] {ATParams.mediaAction.Play, ATParams.mediaAction.Pause}) {
            media.xt_rm(ATParams.mediaType.mediaTypeVideo, "2", "player", "intro", action, action == ATParams.mediaAction.Play ? "5" : null,
                    "60", ATParams.mediaQuality.quality44khz, ATParams.mediaStream.mediaStream128kpbs, ATParams.mediaSource.sourceInt,
                    false, "1", ATParams.mediaExtension.mp4);
        }
        // 6.5 s is longer than the 5 s refresh period, so at least one refresh hit would be there
        // if the Pause had not stopped it.
        Thread.sleep(6500);
        assertTrue(hits("a=refresh").isEmpty());
    }

    private static void tag(String page) {
        ATParams params = new ATParams();
        params.setPage(page);
        params.xt_sendTag();
    }

    private static List<String> hits(String part) {
        List<String> found = new ArrayList<>();
        for (String hit : server.hits) {
            // The leading & keeps a name from matching inside a longer name or a value; a
            // parameter first in the query is never found this way.
            if (hit.contains("&" + part)) {
                found.add(hit);
            }
        }
        return found;
    }
}

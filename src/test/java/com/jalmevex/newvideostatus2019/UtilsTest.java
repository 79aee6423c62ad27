/*
 * Checks the Utils tap checks against counts in the first_hex_data preferences. With no counts
 * saved, randomNumberToday stays false. Once adCountVideoAd is 1 it is true on every call, while
 * the counts 0 and -3 keep the category and subcategory checks false. Twenty calls each rule out a
 * result that only happens to match.
 */
package com.jalmevex.newvideostatus2019;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalmevex.newvideostatus2019.Library.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void eachTapCheckReadsItsOwnCountAndACountBelowOneNeverShows() {
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 20; i++) {
            assertFalse(Utils.randomNumberToday(context));
        }
        context.getSharedPreferences("first_hex_data", Context.MODE_PRIVATE).edit()
                .putInt("adCountVideoAd", 1).putInt("adCountCat", 0).putInt("adCountSubCat", -3).commit();
        for (int i = 0; i < 20; i++) {
            assertTrue(Utils.randomNumberToday(context));
            assertFalse(Utils.randomNumberCat(context));
            assertFalse(Utils.randomNumberCatSub(context));
        }
    }
}

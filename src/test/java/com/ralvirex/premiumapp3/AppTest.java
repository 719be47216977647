package com.ralvirex.premiumapp3;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's Robolectric tests. Robolectric makes a new Application for each test in the same class loader,
 * so the Picasso singleton that ApplicationInstance.onCreate sets once per process is cleared after each test.
 * The app's own singletons can't be cleared that way: a class launches the app (AppDriver.launch) in one test at
 * most, and Surefire gives each class its own JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @After
    public void clearPicassoSingleton() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }
}

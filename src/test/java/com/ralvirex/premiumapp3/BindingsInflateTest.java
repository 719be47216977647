/*
 * Checks that every generated view binding in the app's databinding source folder inflates under
 * AppTheme. Each file name becomes a class name, and that class's static inflate method is called
 * by reflection. Failures are collected rather than thrown, so one run reports all of them
 * together.
 */
package com.ralvirex.premiumapp3;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Every layout inflates through its view binding under the app's theme, with every view the binding needs. */
public class BindingsInflateTest extends AppTest {
    @Test
    public void everyBindingInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup parent = new FrameLayout(activity);
        List<String> failures = new ArrayList<>();
        File dir = new File("src/main/java/com/ralvirex/premiumapp3/databinding");
        int count = 0;
        for (String name : dir.list()) {
            String type = "com.ralvirex.premiumapp3.databinding." + name.replace(".java", "");
            try {
                Class.forName(type).getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                        .invoke(null, inflater, parent, false);
                count++;
            } catch (Exception e) {
                // Reflection wraps an error thrown inside inflate in InvocationTargetException, so
                // that cause is what gets reported; a missing class or method has no cause and
                // reports itself.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                failures.add(name + ": " + cause);
            }
        }
        // The exact count of 88 makes the test fail when binding files are added or removed
        // without updating the number.
        assertTrue(String.join("\n", failures), failures.isEmpty() && count == 88);
    }
}

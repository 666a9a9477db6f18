/*
 * Checks under Robolectric that the generated R class matches the packaged resources: the manifest
 * wiring, resource names, theme attributes, fixed strings and integers, and that every drawable,
 * mipmap and raw file opens. Every test reads through one shared Resources instance taken from the
 * Robolectric application, so the tests depend only on that loaded resource table and not on each
 * other.
 */
package com.brivetra.tiovideoapp;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RTest {
  private final Resources res = RuntimeEnvironment.getApplication().getResources();

  @Test
  public void appStartsFromManifest() {
    var info = RuntimeEnvironment.getApplication().getApplicationInfo();
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals(R.mipmap.ic_launcher, info.icon);
    // ApplicationInfo exposes no public roundIconRes field, so it is read by reflection and
    // unboxed to int before comparing.
    assertEquals(R.mipmap.ic_launcher_round, (int) ReflectionHelpers.getField(info, "roundIconRes"));
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void everyFieldNamesItsResource() throws Exception {
    int count = 0;
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        // Style resources are named with dots, but R fields use underscores, so
        // Theme_App_SplashScreen must become Theme.App.SplashScreen before matching
        // getResourceName.
        String name = type.getSimpleName().equals("style") ? field.getName().replace('_', '.') : field.getName();
        assertEquals("com.brivetra.tiovideoapp:" + type.getSimpleName() + "/" + name, res.getResourceName(field.getInt(null)));
        count++;
      }
    }
    // The count of R fields across every nested type, so adding or removing any resource changes
    // it and this number must follow.
    assertEquals(60, count);
  }

  @Test
  public void themesTakeTheAppColours() {
    var theme = res.newTheme();
    theme.applyStyle(R.style.Theme_App_SplashScreen, true);
    // The order of these attributes fixes the indices read below: 0 and 1 are the primary colours,
    // 2 is the splash background and 3 is the animated icon.
    var a = theme.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary, android.R.attr.colorPrimaryDark,
        android.R.attr.windowSplashScreenBackground, android.R.attr.windowSplashScreenAnimatedIcon});
    assertEquals(res.getColor(R.color.colorPrimary, null), a.getColor(0, 0));
    assertEquals(res.getColor(R.color.colorPrimaryDark, null), a.getColor(1, 0));
    assertEquals(res.getColor(R.color.splashscreen_background, null), a.getColor(2, 0));
    assertEquals(R.drawable.splashscreen_logo, a.getResourceId(3, 0));
    // Returns the TypedArray to its pool, so it must come after all reads.
    a.recycle();
  }

  @Test
  public void devServerIsThisMachine() {
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void expoSettings() {
    assertEquals("1.0.0", res.getString(R.string.expo_runtime_version));
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
    assertEquals("automatic", res.getString(R.string.expo_system_ui_user_interface_style));
  }

  @Test
  public void googleServicesStandIns() {
    assertEquals("placeholder-api-key", res.getString(R.string.google_api_key));
    assertEquals("placeholder-project", res.getString(R.string.project_id));
  }

  @Test
  public void artAndFontsLoad() throws Exception {
    for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
      for (Field field : type.getFields()) {
        // Every drawable and mipmap is expected to be 1 pixel wide, and the field name is the
        // failure message.
        assertEquals(field.getName(), 1, res.getDrawable(field.getInt(null), null).getIntrinsicWidth());
      }
    }
    for (Field field : R.raw.class.getFields()) {
      try (InputStream in = res.openRawResource(field.getInt(null))) {
        // The raw file named keep must start with '<', and every other raw file must be empty, so
        // its first read returns -1.
        assertEquals(field.getName(), field.getName().equals("keep") ? '<' : -1, in.read());
      }
    }
  }
}

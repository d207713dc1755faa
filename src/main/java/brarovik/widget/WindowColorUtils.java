/*
 * Sets up system bars for edge-to-edge display on API 21 and later. It decides whether content
 * draws behind the bars, picks the status and navigation bar colors from the theme, and chooses
 * light or dark bar icons against what shows through. With lightBars on, each bar is transparent.
 * Where the platform has no light-icon mode (status bar below API 23, navigation bar below API
 * 27), the bar instead gets a half-alpha scrim of the theme bar color.
 */
package brarovik.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;

import androidx.annotation.RestrictTo;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.color.MaterialColors;

import brarovik.annotation3.Marker;
import brarovik.annotation3.NonNull;
import brarovik.annotation3.Nullable2;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class WindowColorUtils {

  /**
   * Alpha out of 255 used for the scrim; 128 is about half opacity.
   */
  private static final int SCRIM_ALPHA = 128;

  private WindowColorUtils() {
  }

  /**
   * Passing null for both colors makes each bar take the theme's colorBackground as the color
   * behind it.
   */
  public static void setEdgeToEdgeLightBars(@NonNull Window window, boolean lightBars) {
    updateSystemBarColors(window, lightBars, null, null);
  }

  public static void updateSystemBarColors(
      @NonNull Window window,
      boolean lightBars,
      @Nullable2 @Marker Integer statusColor,
      @Nullable2 @Marker Integer navColor) {
    // Below API 21 the Window bar color setters are not available, so the call does nothing.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return;
    }
    // A color of null or 0 counts as unset; 0 is fully transparent black.
    boolean defaultStatusColor = statusColor == null || statusColor == 0;
    boolean defaultNavColor = navColor == null || navColor == 0;

    if (defaultStatusColor || defaultNavColor) {
      // The theme's colorBackground is resolved once for both bars, and black is the fallback when
      // the attribute is missing.
      int defaultThemeColor = MaterialColors.getColor(window.getContext(), android.R.attr.colorBackground, Color.BLACK);
      if (defaultStatusColor) {
        statusColor = defaultThemeColor;
      }
      if (defaultNavColor) {
        navColor = defaultThemeColor;
      }
    }
    // With lightBars on, decor fitting is turned off so content draws behind the bars.
    WindowCompat.setDecorFitsSystemWindows(window, !lightBars);

    // The bar colors depend only on lightBars and the API level; the passed content colors only
    // decide icon brightness.
    int statusBarColor = getStatusBarColor(window.getContext(), lightBars);
    int navigationBarColor = getNavigationBarColor(window.getContext(), lightBars);
    window.setStatusBarColor(statusBarColor);
    window.setNavigationBarColor(navigationBarColor);

    // The content color counts only when the bar is fully transparent. For example, with a
    // transparent bar over white content the bar is treated as light and gets dark icons.
    boolean isStatusBarLight = isColorLight(statusBarColor, MaterialColors.isColorLight(statusColor));
    boolean isNavigationBarLight = isColorLight(navigationBarColor, MaterialColors.isColorLight(navColor));

    // Icon appearance is set only when a controller is returned for the decor view.
    WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
    if (insetsController != null) {
      insetsController.setAppearanceLightStatusBars(isStatusBarLight);
      insetsController.setAppearanceLightNavigationBars(isNavigationBarLight);
    }
  }

  /**
   * Navigation bar color: a scrim below API 27 with lightBars, transparent from API 27 with
   * lightBars, otherwise the theme value. For example, a black theme color gives a scrim of
   * 0x80000000.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private static int getNavigationBarColor(Context context, boolean lightBars) {
    if (lightBars && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
      // if light bars and less than sdk 27, show scrim color
      return androidx.core.graphics.ColorUtils.setAlphaComponent(
          MaterialColors.getColor(context, android.R.attr.navigationBarColor, Color.BLACK), WindowColorUtils.SCRIM_ALPHA);
    } else if (lightBars) {
      return Color.TRANSPARENT;
    } else {
      return MaterialColors.getColor(context, android.R.attr.navigationBarColor, Color.BLACK);
    }
  }

  /**
   * Same choice as for the navigation bar, but the scrim cutoff is API 23, where the light status
   * bar mode starts.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private static int getStatusBarColor(Context context, boolean lightBars) {
    if (lightBars && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return androidx.core.graphics.ColorUtils.setAlphaComponent(
          MaterialColors.getColor(context, android.R.attr.statusBarColor, Color.BLACK), WindowColorUtils.SCRIM_ALPHA);
    } else if (lightBars) {
      return Color.TRANSPARENT;
    } else {
      return MaterialColors.getColor(context, android.R.attr.statusBarColor, Color.BLACK);
    }
  }

  /**
   * A bar counts as light if its own color is light, or if it is fully transparent and the color
   * behind it is light.
   */
  private static boolean isColorLight(int systemBarColor, boolean colorSysbarsLight) {
    return MaterialColors.isColorLight(systemBarColor)
        || (systemBarColor == Color.TRANSPARENT && colorSysbarsLight);
  }
}

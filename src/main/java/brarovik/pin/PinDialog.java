package brarovik.pin;

/**
 * Interface for the PIN dialog with customization options.
 *
 * <p>Consumers can configure appearance and behavior, then get a dialog fragment.
 */
@Deprecated
public interface PinDialog {

  /**
   * Set the dialog scale.
   *
   * @param scale Scale factor
   */
  @Deprecated
  void setScale(double scale);

  /**
   * Set the border width around the dialog.
   *
   * @param width Border width
   */
  @Deprecated
  void setBorderWidth(int width);

  /**
   * Set the size of the dot indicators.
   *
   * @param size Dot size
   */
  @Deprecated
  void setDotSize(int size);

  /**
   * Set the color for PIN dots.
   *
   * @param color ARGB color
   */
  @Deprecated
  void setDotColor(int color);

  /**
   * Set the color for digit buttons.
   *
   * @param color ARGB color
   */
  @Deprecated
  void setKeyColor(int color);

  /**
   * Set the dialog background color.
   *
   * @param color ARGB color
   */
  @Deprecated
  void setBackgroundColor(int color);

  /**
   * Set the dialog title.
   *
   * @param title Title text
   */
  @Deprecated
  void setTitle(String title);

  /**
   * Set the dialog subtitle text.
   *
   * @param subtitle Subtitle text
   */
  @Deprecated
  void setSubtitle(String subtitle);

  /**
   * Set the aspect ratio for the dialog.
   *
   * @param aspectRatio Aspect ratio
   */
  @Deprecated
  void setAspectRatio(double aspectRatio);

  /**
   * Enable or disable vibration on key press.
   *
   * @param enabled Whether vibration is enabled
   */
  @Deprecated
  void setVibrateEnabled(boolean enabled);

  /**
   * Set the spacing between keys.
   *
   * @param spacing Spacing
   */
  @Deprecated
  void setKeySpacing(int spacing);

  /**
   * Set the text size for keys.
   *
   * @param size Text size
   */
  @Deprecated
  void setKeyTextSize(int size);

  /**
   * Set the color for error text.
   *
   * @param color ARGB color
   */
  @Deprecated
  void setErrorColor(int color);

  /**
   * Set the divider line color.
   *
   * @param color ARGB color
   */
  @Deprecated
  void setDividerColor(int color);

  /** Reset the dialog. */
  @Deprecated
  void reset();

  /** Show an error message. */
  @Deprecated
  void showError(String message);

  /** Set the header top margin. */
  @Deprecated
  void setHeaderTopMargin(int margin);

  /** Set the footer top margin. */
  @Deprecated
  void setFooterTopMargin(int margin);

  /** Set the button background color. */
  @Deprecated
  void setButtonColor(int color);

  /** Set the button text color. */
  @Deprecated
  void setButtonTextColor(int color);

  /** Set the progress indicator color. */
  @Deprecated
  void setProgressColor(int color);

  /** Set the prompt text size. */
  @Deprecated
  void setPromptTextSize(int size);

  /** Set the prompt text color. */
  @Deprecated
  void setPromptColor(int color);

  /**
   * Create a dialog fragment for this dialog.
   *
   * @param isConfirm confirm flag
   * @param isSigning signing flag
   * @param isFirst first-entry flag
   * @param listener Listener for PIN comparison results
   * @return dialog fragment
   */
  @Deprecated
  androidx.fragment.app.DialogFragment createDialogFragment(
      boolean isConfirm,
      boolean isSigning,
      boolean isFirst,
      PinComparisonListener listener);

  /**
   * Set whether the dialog can be canceled.
   *
   * @param cancelable true to allow canceling
   */
  @Deprecated
  void setCancelable(boolean cancelable);

  /**
   * Set the dialog corner radius.
   *
   * @param radius Corner radius
   */
  @Deprecated
  void setCornerRadius(int radius);

  /**
   * Set the dialog stroke width.
   *
   * @param width Stroke width
   */
  @Deprecated
  void setStrokeWidth(int width);

  /**
   * Set whether the dialog uses fullscreen mode.
   *
   * @param fullScreen true to enable fullscreen mode
   */
  @Deprecated
  void setFullScreen(boolean fullScreen);

  /**
   * Set the dialog message text.
   *
   * @param message Message text
   */
  @Deprecated
  void setMessage(String message);

  /**
   * Set an icon resource ID for the dialog.
   *
   * @param iconRes Drawable resource ID
   */
  @Deprecated
  void setIconRes(int iconRes);

  /**
   * Set the shadow size around the dialog.
   *
   * @param shadowSize Shadow size
   */
  @Deprecated
  void setShadowSize(int shadowSize);
}

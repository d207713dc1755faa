package util.app.view.badge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import brarovik.layout.LayoutConfig;
import brarovik.listener.FoldListener;
import brarovik.common.Alignment;

public class TextWrapView extends View {
   private static byte[] cipherBytes;
   private static int cipherSeed;
   private static char[] cipherChars;
   private static long cipherKey;
   private static final String TAG;
   private static String separator;
   private static String ellipsis;
   private WeakReference<LayoutConfig> modelRef;
   private int position;
   private int itemHeight;
   private Context context;
   private float textSize;
   private int lineSpacing;
   private boolean highlighted;
   private boolean selected;
   private int pressCount;
   private List<String> lines;
   private Rect bounds;
   private Rect textBounds;
   private Paint measurePaint;
   private Paint.FontMetrics metrics;
   private Paint.FontMetrics textMetrics;
   private Paint alignPaint;
   private Paint bgPaint;
   private TextPaint textPaint;
   private Alignment alignment;
   private Paint fillPaint;
   private boolean truncated;
   private int drawY;
   private float density;
   private FoldListener listener;
   private int padding;
   private int contentHeight;
   private int viewWidth;

   public TextWrapView(Context context, FoldListener listener, int position) {
      super(context);
      this.context = context;
      this.listener = listener;
      this.position = position;
      this.initPaints();
   }

   private void initPaints() {
      try {
         this.modelRef = new WeakReference<>(LayoutConfig.getInstance());
         LayoutConfig model = this.modelRef.get();
         this.setWillNotDraw(false);
         this.lines = new ArrayList<>();
         this.textBounds = new Rect();

         try {
            this.measurePaint = (Paint) Class.forName(
                  unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4])
            ).getDeclaredConstructor().newInstance();
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         this.bounds = new Rect();
         this.metrics = new Paint.FontMetrics();
         this.textMetrics = new Paint.FontMetrics();
         this.loadDensity();
         float base = model.getMinLength() * this.density;
         this.textSize = model.getColumnWidth() * this.density;
         Paint target = this.measurePaint;

         try {
            Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4]))
                  .getMethod(unscramble((byte) cipherBytes[14], (short) (-cipherBytes[151]), (byte) cipherBytes[9]), float.class)
                  .invoke(target, base);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         target = this.measurePaint;

         try {
            Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4]))
                  .getMethod(unscramble((byte) cipherBytes[55], (short) 56, (byte) cipherBytes[9]), Paint.Align.class)
                  .invoke(target, Paint.Align.CENTER);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         this.alignment = model.getStyle();

         try {
            this.alignPaint = (Paint) Class.forName(
                  unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4])
            ).getDeclaredConstructor().newInstance();
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         this.alignment = model.getStyle();
         this.applyAlignment();
         target = this.alignPaint;

         try {
            ((Float) Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4]))
                  .getMethod(unscramble((byte) cipherBytes[136], (short) (cipherBytes[136] | 0x84), (byte) cipherBytes[155]), Paint.FontMetrics.class)
                  .invoke(target, this.metrics)).floatValue();
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         target = this.alignPaint;

         try {
            Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4]))
                  .getMethod(unscramble((byte) cipherBytes[16], (short) cipherBytes[8], (byte) cipherBytes[9]), int.class)
                  .invoke(target, 1);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         target = this.alignPaint;
         int textColor = model.getSelectedTextColor();

         try {
            Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4]))
                  .getMethod(unscramble((byte) cipherBytes[16], (short) (cipherBytes[115] - 1), (byte) cipherBytes[9]), int.class)
                  .invoke(target, textColor);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         target = this.alignPaint;

         try {
            Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4]))
                  .getMethod(unscramble((byte) cipherBytes[14], (short) (-cipherBytes[151]), (byte) cipherBytes[9]), float.class)
                  .invoke(target, base);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         try {
            this.bgPaint = (Paint) Class.forName(
                  unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4])
            ).getDeclaredConstructor().newInstance();
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         target = this.bgPaint;
         int dividerColor = model.getDividerColor();

         try {
            Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4]))
                  .getMethod(unscramble((byte) cipherBytes[16], (short) (cipherBytes[115] - 1), (byte) cipherBytes[9]), int.class)
                  .invoke(target, dividerColor);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         target = this.bgPaint;
         float borderWidth = this.density * 2.0F;

         try {
            Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4]))
                  .getMethod(unscramble((byte) cipherBytes[136], (short) 165, (byte) cipherBytes[9]), float.class)
                  .invoke(target, borderWidth);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         target = this.bgPaint;

         try {
            Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4]))
                  .getMethod(unscramble((byte) cipherBytes[16], (short) 110, (byte) cipherBytes[9]), Paint.Style.class)
                  .invoke(target, Paint.Style.STROKE);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         target = this.bgPaint;

         try {
            Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4]))
                  .getMethod(unscramble((byte) cipherBytes[55], (short) 56, (byte) cipherBytes[9]), Paint.Align.class)
                  .invoke(target, Paint.Align.CENTER);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         target = this.bgPaint;

         try {
            Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4]))
                  .getMethod(unscramble((byte) cipherBytes[16], (short) cipherBytes[8], (byte) cipherBytes[9]), int.class)
                  .invoke(target, 1);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         target = this.bgPaint;
         float paintTextSize = this.textSize;

         try {
            Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4]))
                  .getMethod(unscramble((byte) cipherBytes[14], (short) (-cipherBytes[151]), (byte) cipherBytes[9]), float.class)
                  .invoke(target, paintTextSize);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         this.textPaint = new TextPaint();
         target = this.textPaint;
         int textColorFill = model.getSelectedTextColor();

         try {
            TextPaint.class.getMethod(
                  unscramble((byte) cipherBytes[16], (short) (cipherBytes[115] - 1), (byte) cipherBytes[9]), int.class
            ).invoke(target, textColorFill);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         target = this.textPaint;
         float fillTextSize = this.textSize;

         try {
            TextPaint.class.getMethod(
                  unscramble((byte) cipherBytes[14], (short) (-cipherBytes[151]), (byte) cipherBytes[9]), float.class
            ).invoke(target, fillTextSize);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         target = this.textPaint;
         float fillStroke = this.density * 2.0F;

         try {
            TextPaint.class.getMethod(
                  unscramble((byte) cipherBytes[136], (short) 165, (byte) cipherBytes[9]), float.class
            ).invoke(target, fillStroke);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         target = this.textPaint;

         try {
            TextPaint.class.getMethod(unscramble((byte) cipherBytes[55], (short) 56, (byte) cipherBytes[9]), Paint.Align.class)
                  .invoke(target, Paint.Align.CENTER);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         target = this.textPaint;

         try {
            TextPaint.class.getMethod(unscramble((byte) cipherBytes[16], (short) cipherBytes[8], (byte) cipherBytes[9]), int.class)
                  .invoke(target, 1);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         target = this.textPaint;

         try {
            ((Float) TextPaint.class.getMethod(unscramble((byte) cipherBytes[136], (short) (cipherBytes[136] | 0x84), (byte) cipherBytes[155]), Paint.FontMetrics.class)
                  .invoke(target, this.textMetrics)).floatValue();
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         try {
            this.fillPaint = (Paint) Class.forName(
                  unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4])
            ).getDeclaredConstructor().newInstance();
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         target = this.fillPaint;

         try {
            Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4]))
                  .getMethod(unscramble((byte) cipherBytes[16], (short) 110, (byte) cipherBytes[9]), Paint.Style.class)
                  .invoke(target, Paint.Style.FILL);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         target = this.fillPaint;
         int fillColor = model.getFillColor();

         try {
            Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4]))
                  .getMethod(unscramble((byte) cipherBytes[16], (short) (cipherBytes[115] - 1), (byte) cipherBytes[9]), int.class)
                  .invoke(target, fillColor);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private void loadDensity() {
      try {
         Resources resources;

         try {
            resources = (Resources) Class.forName(
                  unscramble((byte) cipherBytes[8], (short) (cipherBytes[8] | 0xc5), (byte) cipherBytes[4])
            ).getMethod(unscramble((byte) cipherBytes[55], (short) (cipherSeed & 0x3a0), (byte) cipherBytes[155]))
                  .invoke(this.context);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         this.density = resources.getDisplayMetrics().density;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private void applyAlignment() {
      try {
         switch (this.alignment) {
            case RIGHT:
               try {
                  Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4]))
                        .getMethod(unscramble((byte) cipherBytes[55], (short) 56, (byte) cipherBytes[9]), Paint.Align.class)
                        .invoke(this.alignPaint, Paint.Align.RIGHT);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }

                  throw e;
               }
               return;
            case CENTER:
               try {
                  Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4]))
                        .getMethod(unscramble((byte) cipherBytes[55], (short) 56, (byte) cipherBytes[9]), Paint.Align.class)
                        .invoke(this.alignPaint, Paint.Align.CENTER);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }

                  throw e;
               }
               return;
            case LEFT:
               try {
                  Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4]))
                        .getMethod(unscramble((byte) cipherBytes[55], (short) 56, (byte) cipherBytes[9]), Paint.Align.class)
                        .invoke(this.alignPaint, Paint.Align.LEFT);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }

                  throw e;
               }
               return;
            default:
               return;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private int measureTextWidth(String text) {
      try {
         if (TextUtils.isEmpty(text)) {
            return 0;
         } else {
            try {
               Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4]))
                     .getMethod(unscramble((byte) (cipherSeed & 0x3e), (short) 81, (byte) cipherBytes[155]),
                           String.class, int.class, int.class, Rect.class)
                     .invoke(this.measurePaint, text, 0, text.length(), this.textBounds);
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }

               throw e;
            }

            return this.textBounds.width();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private int measureTextHeight(String text) {
      try {
         if (TextUtils.isEmpty(text)) {
            return 0;
         } else {
            try {
               Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4]))
                     .getMethod(unscramble((byte) (cipherSeed & 0x3e), (short) 81, (byte) cipherBytes[155]),
                           String.class, int.class, int.class, Rect.class)
                     .invoke(this.measurePaint, text, 0, text.length(), this.textBounds);
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }

               throw e;
            }

            return this.textBounds.height();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private void splitLines() {
      this.lines.clear();
      LayoutConfig model = this.modelRef.get();
      String data = "";
      if (this.position == 0) {
         data = model != null ? model.getPlaceholder() : "";
      } else if (this.position == 1) {
         data = model != null ? model.getDefaultText() : "";
      }

      if (!TextUtils.isEmpty(data)) {
         int len = data.length();
         String current = "";

         for (int i = 0; i < len; i++) {
            char c = data.charAt(i);
            if (c == '\n') {
               this.lines.add(current);
               current = "";
            } else {
               current = current + data.charAt(i);
               if (this.measureTextWidth(current) > this.viewWidth - this.padding * 4) {
                  this.lines.add(current);
                  current = "";
               }
            }
         }

         if (current.length() > 0) {
            this.lines.add(current);
         }

         this.truncated = false;
      }
   }

   private void computeContentHeight() {
      this.splitLines();
      int lineCount = this.lines.size();
      if (lineCount < 3) {
         this.contentHeight = lineCount * (this.lineSpacing + this.padding);
      } else {
         this.contentHeight = (this.lineSpacing + this.padding) * 3;
      }
   }

   public int measureHeight(int maxWidth) {
      this.padding = Math.round(this.density * 5.0F);
      this.viewWidth = maxWidth;
      String text = "";
      this.contentHeight = 0;
      LayoutConfig model = this.modelRef.get();
      if (this.position == 0) {
         text = model != null ? model.getPlaceholder() : "";
      } else if (this.position == 1) {
         text = model != null ? model.getDefaultText() : "";
      }

      this.lineSpacing = this.measureTextHeight(text);
      if (this.lineSpacing > 0) {
         this.computeContentHeight();
      }

      this.itemHeight = Math.round(this.density * 60.0F);
      this.contentHeight = this.itemHeight + this.contentHeight + this.padding * 3;
      return this.contentHeight;
   }

   private void drawContent(Canvas canvas) {
      try {
         int top = this.drawY + 2 * this.padding;
         float left = Math.round(this.density * 2.0F / 2.0F);
         float right = this.viewWidth - left;
         float bottom = top + this.itemHeight;

         try {
            Class.forName(unscramble((byte) cipherBytes[8], (short) (cipherBytes[8] | 0x67), (byte) cipherBytes[4]))
                  .getMethod(unscramble((byte) cipherBytes[16], (short) cipherBytes[90], (byte) (cipherBytes[106] - 1)),
                        float.class, float.class, float.class, float.class,
                        Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4])))
                  .invoke(canvas, left, (float) top, right, bottom, this.fillPaint);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         this.bounds.set(0, top, 0 + this.viewWidth, top + this.itemHeight);
         StringBuilder sb = new StringBuilder();

         for (int i = 0; i < this.pressCount; i++) {
            sb.append(separator);
         }

         if (Build.VERSION.SDK_INT != 9 && Build.VERSION.SDK_INT != 10) {
            String txt = sb.toString();
            float cx = this.viewWidth / 2;
            float cy = this.bounds.centerY() - this.textMetrics.ascent / 2.0F;

            try {
               Class.forName(unscramble((byte) cipherBytes[8], (short) (cipherBytes[8] | 0x67), (byte) cipherBytes[4]))
                     .getMethod(unscramble((byte) cipherBytes[16], (short) cipherBytes[105], (byte) (cipherBytes[105] & 0x50)),
                           String.class, float.class, float.class,
                           Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4])))
                     .invoke(canvas, txt, cx, cy, this.textPaint);
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }

               throw e;
            }
         } else {
            StaticLayout sl = new StaticLayout(
               sb.toString(), this.textPaint, this.bounds.width(), Layout.Alignment.ALIGN_NORMAL, this.bounds.height(), this.bounds.height(), false
            );

            try {
               ((Integer) Class.forName(unscramble((byte) cipherBytes[8], (short) (cipherBytes[8] | 0x67), (byte) cipherBytes[4]))
                     .getMethod(unscramble((byte) cipherBytes[4], (short) 152, (byte) cipherBytes[9]))
                     .invoke(canvas)).intValue();
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }

               throw e;
            }

            float cx = this.viewWidth / 2;
            float centerY = this.bounds.exactCenterY();
            float cy;

            try {
               cy = centerY - (Float) TextPaint.class
                     .getMethod(unscramble((byte) cipherBytes[14], (short) (cipherBytes[14] | 0xa3), (byte) cipherBytes[155]))
                     .invoke(this.textPaint) / 2.0F;
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }

               throw e;
            }

            try {
               Class.forName(unscramble((byte) cipherBytes[8], (short) (cipherBytes[8] | 0x67), (byte) cipherBytes[4]))
                     .getMethod(unscramble((byte) cipherBytes[117], (short) 149, (byte) cipherBytes[8]), float.class, float.class)
                     .invoke(canvas, cx, cy);
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }

               throw e;
            }

            sl.draw(canvas);

            try {
               Class.forName(unscramble((byte) cipherBytes[8], (short) (cipherBytes[8] | 0x67), (byte) cipherBytes[4]))
                     .getMethod(unscramble((byte) (cipherBytes[106] - 1), (short) 69, (byte) cipherBytes[25]))
                     .invoke(canvas);
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }

               throw e;
            }
         }

         try {
            Class.forName(unscramble((byte) cipherBytes[8], (short) (cipherBytes[8] | 0x67), (byte) cipherBytes[4]))
                  .getMethod(unscramble((byte) cipherBytes[16], (short) cipherBytes[90], (byte) (cipherBytes[106] - 1)),
                        float.class, float.class, float.class, float.class,
                        Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4])))
                  .invoke(canvas, left, (float) top, right, bottom, this.bgPaint);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private void drawLines(Canvas canvas) {
      try {
         this.drawY = this.lineSpacing;
         if (this.lines != null && !this.lines.isEmpty()) {
            int displayCount = this.lines.size();
            if (displayCount > 3) {
               displayCount = 3;
               this.truncated = true;
            } else if (displayCount == 3) {
               displayCount = 3;
            }

            for (int i = 0; i < displayCount; i++) {
               String line = null;
               float x = 0.0F;
               if (this.truncated && i == 2) {
                  line = this.lines.get(i);
                  if (line != null && line.length() > 0) {
                     if (line.length() < ellipsis.length()) {
                        line = line.substring(0, line.length()) + ellipsis;
                     } else {
                        line = line.substring(0, line.length() - ellipsis.length()) + ellipsis;
                     }

                     x = this.computeLineX(line);

                     try {
                        Class.forName(unscramble((byte) cipherBytes[8], (short) (cipherBytes[8] | 0x67), (byte) cipherBytes[4]))
                              .getMethod(unscramble((byte) cipherBytes[16], (short) cipherBytes[105], (byte) (cipherBytes[105] & 0x50)),
                                    String.class, float.class, float.class,
                                    Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4])))
                              .invoke(canvas, line, x, (float) this.drawY, this.alignPaint);
                     } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                           throw cause;
                        }

                        throw e;
                     }
                  }
               } else {
                  line = this.lines.get(i);
                  x = this.computeLineX(this.lines.get(i));

                  try {
                     Class.forName(unscramble((byte) cipherBytes[8], (short) (cipherBytes[8] | 0x67), (byte) cipherBytes[4]))
                           .getMethod(unscramble((byte) cipherBytes[16], (short) cipherBytes[105], (byte) (cipherBytes[105] & 0x50)),
                                 String.class, float.class, float.class,
                                 Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4])))
                           .invoke(canvas, line, x, (float) this.drawY, this.alignPaint);
                  } catch (Throwable e) {
                     Throwable cause = e.getCause();
                     if (cause != null) {
                        throw cause;
                     }

                     throw e;
                  }
               }

               if (i == displayCount - 1) {
                  this.drawY += this.padding;
               } else {
                  this.drawY += this.lineSpacing + this.padding;
               }
            }
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private int computeLineX(String text) {
      int x;
      switch (this.alignment) {
         case RIGHT:
            x = this.viewWidth;
            break;
         case CENTER:
            x = this.viewWidth / 2;
            break;
         case LEFT:
            x = this.textBounds.left;
            break;
         default:
            x = 0;
      }

      if (x < this.textBounds.left) {
         x = this.textBounds.left + this.padding;
      }

      return x;
   }

   public void toggle() {
      this.pressCount = 0;
      this.invalidate();
   }

   @Override
   public boolean isSelected() {
      return this.selected;
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      if (!this.highlighted) {
         return;
      }

      this.drawLines(canvas);
      this.drawContent(canvas);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      if (event.getAction() == 0) {
         int tx = (int) event.getX();
         int ty = (int) event.getY();
         if (!this.bounds.contains(tx, ty)) {
            return false;
         }

         this.listener.onItemSelected(this.position, true);
         this.invalidate();
         return true;
      } else {
         return false;
      }
   }

   public void highlight() {
      this.highlighted = true;
      this.invalidate();
   }

   public void unhighlight() {
      this.highlighted = false;
   }

   public void adjustPressCount(int delta) {
      switch (delta) {
         case -20:
            if (this.pressCount > 0) {
               this.pressCount--;
            }
         case -10:
            break;
         default:
            this.pressCount++;
      }

      this.invalidate();
   }

   public void applySelection(boolean isSelected) {
      try {
         this.selected = isSelected;
         LayoutConfig model = this.modelRef.get();
         if (model != null) {
            if (!isSelected) {
               int borderColor = model.getDividerColor();

               try {
                  Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4]))
                        .getMethod(unscramble((byte) cipherBytes[16], (short) (cipherBytes[115] - 1), (byte) cipherBytes[9]), int.class)
                        .invoke(this.bgPaint, borderColor);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }

                  throw e;
               }

               int fillColor = model.getAccentColor();

               try {
                  Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4]))
                        .getMethod(unscramble((byte) cipherBytes[16], (short) (cipherBytes[115] - 1), (byte) cipherBytes[9]), int.class)
                        .invoke(this.fillPaint, fillColor);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }

                  throw e;
               }
            } else {
               int borderColor = model.getSelectedBorderColor();

               try {
                  Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4]))
                        .getMethod(unscramble((byte) cipherBytes[16], (short) (cipherBytes[115] - 1), (byte) cipherBytes[9]), int.class)
                        .invoke(this.bgPaint, borderColor);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }

                  throw e;
               }

               int fillColor = model.getFillColor();

               try {
                  Class.forName(unscramble((byte) cipherBytes[9], (short) cipherBytes[3], (byte) cipherBytes[4]))
                        .getMethod(unscramble((byte) cipherBytes[16], (short) (cipherBytes[115] - 1), (byte) cipherBytes[9]), int.class)
                        .invoke(this.fillPaint, fillColor);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }

                  throw e;
               }
            }
         }

         this.invalidate();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public int getPressCount() {
      return this.pressCount;
   }

   public void clearCache() {
      this.metrics = null;
      this.textMetrics = null;
      this.alignPaint = null;
      this.bgPaint = null;
      this.bounds = null;
      this.textBounds = null;
      this.measurePaint = null;
      this.fillPaint = null;
      if (this.lines != null && !this.lines.isEmpty()) {
         this.lines.clear();
      }
   }

   static {
      initTable();
      initConstants();
      TAG = TextWrapView.class.getSimpleName();
      separator = decodeText('\u606a', 1, 0).intern();
      ellipsis = decodeText('\u0000', 3, 1).intern();
   }

   public static void initConstants() {
      cipherKey = -6974592514063763621L;
      cipherChars = new char[]{'\u6040', '.', '\u7775', '\uee98'};
   }

   private static void initTable() {
      cipherBytes = new byte[]{
         95,
         -40,
         75,
         28,
         19,
         -4,
         20,
         3,
         0,
         1,
         -48,
         59,
         18,
         5,
         12,
         -9,
         15,
         12,
         -64,
         27,
         50,
         5,
         12,
         -9,
         25,
         2,
         4,
         21,
         -26,
         23,
         25,
         2,
         -27,
         28,
         23,
         -15,
         -8,
         21,
         -27,
         39,
         4,
         3,
         2,
         0,
         -8,
         24,
         1,
         22,
         -6,
         -12,
         27,
         -11,
         4,
         -11,
         19,
         11,
         -1,
         -5,
         25,
         -9,
         4,
         21,
         -40,
         47,
         5,
         12,
         -33,
         30,
         21,
         4,
         -3,
         0,
         22,
         4,
         21,
         -28,
         25,
         20,
         2,
         12,
         3,
         -9,
         8,
         20,
         -1,
         24,
         -5,
         -31,
         50,
         -5,
         7,
         -8,
         21,
         -27,
         39,
         11,
         -7,
         -1,
         19,
         -4,
         20,
         3,
         0,
         1,
         -48,
         63,
         17,
         -11,
         21,
         -2,
         7,
         0,
         22,
         -63,
         27,
         36,
         19,
         14,
         -15,
         24,
         4,
         21,
         -26,
         23,
         25,
         2,
         -44,
         51,
         12,
         -1,
         -4,
         21,
         -7,
         20,
         7,
         1,
         9,
         -7,
         20,
         -11,
         28,
         -29,
         23,
         25,
         2,
         -8,
         21,
         -26,
         23,
         25,
         2,
         -45,
         49,
         3,
         4,
         13,
         -8,
         21,
         -26,
         23,
         25,
         2,
         -27,
         28,
         23,
         -15,
         -8,
         21,
         -43,
         50,
         3,
         9,
         9,
         19,
         -4,
         20,
         3,
         0,
         1,
         -48,
         63,
         17,
         -11,
         21,
         -2,
         7,
         0,
         22,
         -63,
         40,
         23,
         14,
         11,
         12,
         20,
         -11,
         28,
         -31,
         25,
         4,
         23,
         -8,
         21,
         -40,
         44,
         -5,
         12,
         18
      };
      cipherSeed = 203;
   }

   // Decodes a string from the char table using the long key and a mask
   private static String decodeText(char mask, int len, int offset) {
      char[] chars = new char[len];

      for (int i = 0; i < len; i++) {
         chars[i] = (char)(i * cipherKey ^ (long)cipherChars[offset + i] ^ (long)mask);
      }

      return new String(chars);
   }

   // Decodes a name from the byte table; each byte is derived from the previous one
   private static String unscramble(byte keyOffset, int cipherLen, byte cipherOffset) {
      int len = 201 - cipherLen;
      int keyIdx = 23 - keyOffset;
      int start = 116 - cipherOffset;
      byte[] key = cipherBytes;
      byte[] result = new byte[keyIdx];
      int last = keyIdx - 1;
      int i;
      int cipher;
      if (key == null) {
         i = 0;
         cipher = len++ + last - 6;
      } else {
         i = 0;
         cipher = start;
      }

      while (true) {
         result[i] = (byte) cipher;
         if (i == last) {
            return new String(result, 0);
         }

         i++;
         byte next = key[len];
         len++;
         cipher = cipher + next - 6;
      }
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
      throw (T)t;
   }
}

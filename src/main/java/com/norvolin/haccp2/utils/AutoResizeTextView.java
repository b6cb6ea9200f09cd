/*
 * Text view that shrinks its text to the largest size that fits its content box. Size-affecting
 * setters and size or text changes call adjustTextSize, which records the available width and
 * height and binary-searches integer pixel sizes between the minimum and the requested maximum;
 * each candidate is laid out by the SizeTester on a private copy of the paint. The winning size is
 * applied through the superclass setter, so the requested size stays stored as the upper bound.
 */
package com.norvolin.haccp2.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoResizeTextView extends AppCompatTextView {
    /**
     * Fit target; only right and bottom are set, so its origin stays at 0,0 like the measured text
     * rectangle.
     */
    private final RectF _availableSpaceRect = new RectF();
    private final SizeTester _sizeTester;
    private static final int NO_LINE_LIMIT = -1;
    /**
     * Measuring copy of the view's paint, so trial sizes never change what is drawn;
     * adjustTextSize replaces it before each search.
     */
    private TextPaint _paint = new TextPaint(getPaint());
    private float _spacingMult = 1.0f;
    private float _spacingAdd = 0.0f;
    /**
     * Lower bound of the search: 6sp converted to pixels.
     */
    private float _minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6.0f,
            getResources().getDisplayMetrics());
    /**
     * Upper bound in pixels; setTextSize overwrites it instead of applying the size.
     */
    private float _maxTextSize = getTextSize();
    private int _widthLimit;
    private int _maxLines;
    /**
     * The superclass constructor can call overridden setters before this class's field
     * initializers and constructor body run; while this is false adjustTextSize returns at once,
     * since _sizeTester is still null then.
     */
    private boolean _initialized = false;

    private interface SizeTester {
        /**
         * onTestSize is called with a candidate new text size for the TextView.
         *
         * @param suggestedSize
         *            The proposed text size
         * @param availableSpace
         *            The rectangle in which we'd like to see the text
         * @return -1 if the text would fit in the space, 0 if it looks good and
         *         1 if if needs to be smaller
         */
        public int onTestSize(int suggestedSize, RectF availableSpace);
    }

    public AutoResizeTextView(final Context context) {
        this(context, null, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(final Context context, final AttributeSet attrs,
                              final int defStyle) {
        super(context, attrs, defStyle);

        // _maxLines has no initializer, so a value set by an overridden setter during superclass
        // construction survives; 0 means none was set and becomes no limit.
        if (_maxLines == 0) {
            _maxLines = NO_LINE_LIMIT;
        }

        _sizeTester = new SizeTester() {
            final RectF textRect = new RectF();

            // Lays the text out at the candidate size with the view's own transformation, such as
            // all caps. The shown tester answers only -1 (fits) or 1 (too big), so binarySearch
            // never returns early.
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public int onTestSize(final int suggestedSize,
                                  final RectF availableSpace) {
                _paint.setTextSize(suggestedSize);
                final TransformationMethod transformationMethod = getTransformationMethod();
                String text;
                if (transformationMethod != null) {
                    text = transformationMethod.getTransformation(getText(), AutoResizeTextView.this).toString();
                } else {
                    text = getText().toString();
                }

                final boolean singleline = getMaxLines() == 1;
                // A single line is one font spacing high and as wide as the measured text, with no
                // wrapping.
                if (singleline) {
                    textRect.bottom = _paint.getFontSpacing();
                    textRect.right = _paint.measureText(text);
                } else {
                    final StaticLayout layout = new StaticLayout(text, _paint,
                            _widthLimit, Layout.Alignment.ALIGN_NORMAL, _spacingMult,
                            _spacingAdd, true);

                    // A multi-line candidate is too big if it needs more lines than the limit, or
                    // if any break before the last line falls somewhere other than after a space
                    // or hyphen, which would split a word.
                    if (getMaxLines() != NO_LINE_LIMIT
                            && layout.getLineCount() > getMaxLines()) {
                        return 1;
                    }

                    // Height is the whole layout; width is the widest line, truncated to whole
                    // pixels.
                    textRect.bottom = layout.getHeight();
                    int maxWidth = -1;
                    for (int i = 0, count = layout.getLineCount(); i < count; i++) {
                        final int end = layout.getLineEnd(i);
                        if (i < count - 1 && end > 0
                                && !isValidWordWrap(text.charAt(end - 1), text.charAt(end))) {
                            return 1;
                        }
                        if (maxWidth < (layout.getLineRight(i) - layout
                                .getLineLeft(i))) {
                            maxWidth = (int) layout.getLineRight(i)
                                    - (int) layout.getLineLeft(i);
                        }
                    }
                    textRect.right = maxWidth;
                }

                textRect.offsetTo(0, 0);
                if (availableSpace.contains(textRect)) {
                    return -1;
                }
                return 1;
            }
        };

        _initialized = true;
    }

    private void adjustTextSize() {
        if (!_initialized) {
            return;
        }
        // The search starts at the minimum, not the current size, so text can grow back after it
        // was shrunk.
        final int startSize = (int) _minTextSize;
        final int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom()
                - getCompoundPaddingTop();
        _widthLimit = getMeasuredWidth() - getCompoundPaddingLeft()
                - getCompoundPaddingRight();
        // Before the first measure the width is 0, so nothing is tried until onSizeChanged runs.
        if (_widthLimit <= 0) {
            return;
        }
        _paint = new TextPaint(getPaint());
        _availableSpaceRect.right = _widthLimit;
        _availableSpaceRect.bottom = heightLimit;
        superSetTextSize(startSize);
    }

    /**
     * Searches start to end - 1 inclusive. With start 10 and end 20: 14 fits, lo 15; 17 does not,
     * end 16; 15 fits, lo 16; 16 fits, lo 17; the loop stops and 16, the largest size that fit, is
     * returned.
     */
    private int binarySearch(int start, int end, final SizeTester sizeTester,
                             final RectF availableSpace) {
        int lastBest = start;
        int lo = start;
        end--;
        int mid;
        while (lo <= end) {
            mid = (lo + end) >>> 1;
            final int midValCmp = sizeTester.onTestSize(mid, availableSpace);
            if (midValCmp < 0) {
                lastBest = lo;
                lo = mid + 1;
            } else if (midValCmp > 0) {
                lastBest = end = mid - 1;
            } else {
                return mid;
            }

        }
        return lastBest;
    }

    /**
     * Goes to the superclass setter in pixels, bypassing the override below, which would overwrite
     * _maxTextSize and search again.
     */
    private void superSetTextSize(final int startSize) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                binarySearch(startSize, (int) _maxTextSize, _sizeTester, _availableSpaceRect));
    }

    /**
     * Gets the future size.
     *
     * @return The text size that fits the currently available space.
     */
    public int getFutureSize() {
        // Same search as adjustTextSize but nothing is applied; it uses the box from the last
        // adjustTextSize, and before any adjustment that box is empty.
        return binarySearch((int) _minTextSize, (int) _maxTextSize, _sizeTester, _availableSpaceRect);
    }

    /**
     *
     * @return the maxLines
     * @see #setMaxLines(int)
     */
    @Override
    public int getMaxLines() {
        // The line limit is tracked locally; every line setter here keeps it in step, and
        // NO_LINE_LIMIT means unbounded.
        return _maxLines;
    }

    public boolean isValidWordWrap(final char before, final char after) {
        return before == ' ' || before == '-';
    }

    @Override
    protected void onSizeChanged(final int width, final int height,
                                 final int oldwidth, final int oldheight) {
        super.onSizeChanged(width, height, oldwidth, oldheight);
        if (width != oldwidth || height != oldheight) {
            adjustTextSize();
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        adjustTextSize();
    }

    @Override
    public void setAllCaps(final boolean allCaps) {
        super.setAllCaps(allCaps);
        adjustTextSize();
    }

    @Override
    public void setLineSpacing(final float add, final float mult) {
        // Stored only for the multi-line layout; no new search runs, so the spacing takes effect
        // at the next adjustment.
        super.setLineSpacing(add, mult);
        _spacingMult = mult;
        _spacingAdd = add;
    }

    @Override
    public void setLines(final int lines) {
        super.setLines(lines);
        _maxLines = lines;
        adjustTextSize();
    }

    @Override
    public void setMaxLines(final int maxLines) {
        super.setMaxLines(maxLines);
        _maxLines = maxLines;
        adjustTextSize();
    }

    public void setMinTextSize(final float minTextSize) {
        _minTextSize = minTextSize;
        adjustTextSize();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        _maxLines = 1;
        adjustTextSize();
    }

    @Override
    public void setSingleLine(final boolean singleLine) {
        super.setSingleLine(singleLine);
        if (singleLine) {
            _maxLines = 1;
        } else {
            _maxLines = NO_LINE_LIMIT;
        }
        adjustTextSize();
    }

    @Override
    public void setTextSize(final float size) {
        // The value is in scaled pixels, as for TextView.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setTextSize(final int unit, final float size) {
        // Without a context the system display metrics convert the unit; for example 20sp with a
        // scaled density of 2 gives a 40px maximum.
        final Context c = getContext();
        Resources r;
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }
        _maxTextSize = TypedValue.applyDimension(unit, size,
                r.getDisplayMetrics());
        adjustTextSize();
    }

    @Override
    public void setTypeface(final Typeface tf) {
        super.setTypeface(tf);
        adjustTextSize();
    }
}

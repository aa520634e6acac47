/*
 * Draws the theme's list divider after each visible RecyclerView child and adds space around
 * items. The constructor reads the listDivider drawable from the context's theme, and
 * setOrientation then picks vertical or horizontal. onDrawOver uses that choice: vertical draws a
 * line under each child, horizontal draws one to its right. Each line is inset at both ends by
 * margin dp and tinted with dashBoardTitleBackground. getItemOffsets adds 5 dp above and below
 * each item in vertical mode, or the divider's width on the right in horizontal mode.
 */
package in.co.pelnemex.sales.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import in.co.pelnemex.R;

public class RowItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One attribute only, so the divider is read back at index 0 of the styled attributes.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    private Drawable mDivider;
    private Context context;
    private int margin;

    private int mOrientation;

    public RowItemDecoration(Context context,int orientation, int margin) {
        this.context = context;
        this.margin = margin;
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        // The TypedArray is recycled only after the drawable has been taken out of it.
        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager orientation constants are accepted; any other int
        // throws, from the constructor as well.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts at the child's bottom edge plus its bottom margin and is as tall
            // as the drawable's intrinsic height. With margin 16 at density 2, dpToPx gives 32 px,
            // so in a 1080 px wide parent with no padding it spans x 32 to 1048.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left + dpToPx(margin), top, right - dpToPx(margin), bottom);
            int color = context.getResources().getColor(R.color.dashBoardTitleBackground);
            // SRC_OVER lays the dashboard colour over the drawable's pixels; the colour is looked
            // up again for each child.
            mDivider.setColorFilter(color, PorterDuff.Mode.SRC_OVER);
            mDivider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // Mirrors drawVertical on the other axis: the line starts at the child's right edge
            // plus its right margin and is inset from the top and bottom by margin dp.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top + dpToPx(margin), right, bottom - dpToPx(margin));
            int color = context.getResources().getColor(R.color.dashBoardTitleBackground);
            mDivider.setColorFilter(color, PorterDuff.Mode.SRC_OVER);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, dpToPx(5), 0,dpToPx(5));
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    private int dpToPx(int dp) {
        Resources r = context.getResources();
        // The result is rounded, not truncated; for example 5 dp at density 1.5 is 7.5 and becomes
        // 8 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}

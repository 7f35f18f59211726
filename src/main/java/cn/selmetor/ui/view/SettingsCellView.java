/*
 * A settings row inflated from view_settings_cell, with a title, a label, an icon and a trailing
 * arrow or toggle, configured from XML attributes of the SettingsCellView styleable. The three
 * constructors chain to the last one. That constructor inflates the layout into the row, looks up
 * the children, sets a default selector background and then applies each attribute that is
 * present. After construction, only the title can be changed, through setTitleText.
 */
package cn.selmetor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.selmetor.R;

public class SettingsCellView extends RelativeLayout {

    protected TextView titleView;
    protected TextView labelView;
    protected ImageView iconView;
    protected ImageView arrowView;
    protected ToggleButton toggleButton;
    private Context context;

    public SettingsCellView(Context context) {
        this(context, null);
    }

    public SettingsCellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Passing this as the root attaches the inflated children directly to this RelativeLayout,
        // so the findViewById calls below find them.
        inflate(context, R.layout.view_settings_cell, this);
        titleView = (TextView) findViewById(R.id.title_text);
        labelView = (TextView) findViewById(R.id.label_text);
        iconView = (ImageView) findViewById(R.id.icon);
        arrowView = (ImageView) findViewById(R.id.arrow);
        toggleButton = (ToggleButton) findViewById(R.id.toggle);
        // Set before the attributes are read, so a background attribute can replace
        // this selector.
        setBackgroundResource(R.drawable.settings_cell_bg_selector);

        // Resolves the XML attributes against the theme and defStyle, with no default style
        // resource.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingsCellView, defStyle, 0);

        // 下标为 R.styleable.SettingsCellView 中的属性顺序
        final int indexCount = typedArray.getIndexCount();
        // getIndexCount counts only the attributes that have values, so any attribute left unset
        // keeps whatever the inflated layout already defines.
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                case R.styleable.SettingsCellView_cellBackground:
                    this.setBackgroundDrawable(typedArray.getDrawable(index));
                    break;
                case R.styleable.SettingsCellView_titleText:
                    titleView.setText(typedArray.getString(index));
                    break;
                case R.styleable.SettingsCellView_titleColor:
                    titleView.setTextColor(typedArray.getColor(index, Color.BLACK));
                    break;
                case R.styleable.SettingsCellView_titleSize:
                    // The dimension is converted to pixels and applied with COMPLEX_UNIT_PX so it
                    // is not scaled a second time. The fallback is 16sp for the current display:
                    // with a scaled density of 2 it is 32px.
                    int textSize = typedArray.getDimensionPixelSize(index, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    break;
                case R.styleable.SettingsCellView_titleGravity:
                    String gravity = typedArray.getString(index);
                    // The comparison is exact, so any value other than "center" or "right",
                    // including "Center", gives left alignment.
                    if (gravity.equals("center"))
                        titleView.setGravity(Gravity.CENTER);
                    else if (gravity.equals("right"))
                        titleView.setGravity(Gravity.RIGHT);
                    else titleView.setGravity(Gravity.LEFT);
                    break;
                case R.styleable.SettingsCellView_iconVisible:
                    boolean iconVisible = typedArray.getBoolean(index, false);
                    if (iconVisible) iconView.setVisibility(View.VISIBLE);
                    else iconView.setVisibility(View.GONE);
                    break;
                case R.styleable.SettingsCellView_cellIcon:
                    iconView.setImageDrawable(typedArray.getDrawable(index));
                    break;
                case R.styleable.SettingsCellView_labelVisible:
                    boolean labelVisible = typedArray.getBoolean(index, false);
                    if (labelVisible) labelView.setVisibility(View.VISIBLE);
                    else labelView.setVisibility(View.GONE);
                    break;
                case R.styleable.SettingsCellView_labelText:
                    labelView.setText(typedArray.getString(index));
                    break;
                case R.styleable.SettingsCellView_arrowVisible:
                    boolean arrowVisible = typedArray.getBoolean(index, false);
                    // Arrow and toggle exclude each other. If both attributes are true, the one
                    // handled later hides the other, and its LEFT_OF rule replaces the earlier
                    // one.
                    if (arrowVisible) {
                        arrowView.setVisibility(View.VISIBLE);
                        toggleButton.setVisibility(View.GONE);
                        // LayoutParams here is the inherited RelativeLayout.LayoutParams.
                        // Anchoring text_layout to the left of the arrow keeps the text from
                        // running under it.
                        View layout = this.findViewById(R.id.text_layout);
                        ((LayoutParams) layout.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, arrowView.getId());
                    } else arrowView.setVisibility(View.GONE);
                    break;
                case R.styleable.SettingsCellView_toggleVisible:
                    boolean toggleVisible = typedArray.getBoolean(index, false);
                    if (toggleVisible) {
                        toggleButton.setVisibility(View.VISIBLE);
                        arrowView.setVisibility(View.GONE);
                        View layout = this.findViewById(R.id.text_layout);
                        ((LayoutParams) layout.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, toggleButton.getId());
                    } else toggleButton.setVisibility(View.GONE);
                    break;
            }
        }
        // Returns the TypedArray for reuse, so it must not be read after this line.
        typedArray.recycle();
    }

    public void setTitleText(String str) {
        titleView.setText(str);
    }
}

/*
 * Custom title bar that inflates one layout holding every part it can show (back icon, rotating
 * search banner, search input, center title, right text and two right icons) and shows only the
 * parts picked by a bit mask. Callers configure it with chained setters, store a mask with
 * setStyle and then call build. build makes each part visible or gone by testing the mask against
 * the *_MASK constants. The search input reports edits and keyboard search presses through
 * OnEditTextListener. A tap on the banner reports the switcher's current text through
 * OnSearchTextBannerListener.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eldatix.gamecenter.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class XhActionBar extends ConstraintLayout {

    /**
     * View references are looked up once in initView, which every constructor runs, so the setters
     * below use them directly.
     */
    public TextView rightText, centerTitle;

    public ImageView messagePromptIcon, leftIcon, rightIcon, rightSecondIcon, deleteEditContent;

    public ConstraintLayout rootLayout, editLayout, textBannerLayout;

    public LinearLayout leftIconLayout;

    public EditText editText;

    /**
     * Mask stored by setStyle and decoded by build; it starts at 0, which hides every masked part
     * if build runs before setStyle.
     */
    public @ActionBarStyle
    int maskFlag;

    public View actionBarDividerLine;

    /**
     * Looks up the platform's status_bar_height dimension by name and converts it to pixels;
     * getIdentifier returns 0 when the name is missing, so the result then stays 0.
     */
    private int getStatusBarHeight(Context context) {   //获取状态栏高度的函数
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * build treats a part as selected only when every bit of its mask is set in maskFlag, so a
     * mask with several bits needs all of them. For example 0x46 contains 0x40, 0x4 and 0x2, but
     * 0x46 & 0x16 is 0x6, so the right text stays hidden.
     */
    public static final int RIGHT_ICON_MASK = 0x40;
    public static final int RIGHT_TEXT_MASK = 0x16;
    public static final int CENTER_TEXT_MASK = 0x4;
    public static final int RIGHT_SECOND_ICON_MASK = 0x61;
    public static final int LEFT_ICON_MASK = 0x2;
    public static final int TEXT_BANNER_MASK = 0x20;
    public static final int INPUT_EDIT_MASK = 0x107;
    public static final int EDIT_DELETE_MASK = 0x118;

    public XhActionBar(@NonNull Context context) {
        this(context, null);
    }

    public XhActionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XhActionBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
        // Content is pushed down by the status-bar height less 12 pixels; when the height lookup
        // yields 0 this becomes -12.
        setPadding(0, getStatusBarHeight(context) - 12, 0, 0);
    }

    /**
     * Rotating text shown inside textBannerLayout; the entry it shows at the moment of a banner
     * tap is what the listener receives.
     */
    public TextSwitcherView textSwitcherView;

    public OnSearchTextBannerListener onSearchTextBannerListener;

    public OnEditTextListener onEditTextListener;

    /**
     * Inflates action_bar_layout into this view, caches each child and wires the listeners that
     * stay for the bar's whole life: banner tap, clear button and the two edit-text callbacks.
     */
    private void initView(Context context, AttributeSet attrs) {
        View view = ViewGroup.inflate(context, R.layout.action_bar_layout, this);
        rootLayout = view.findViewById(R.id.rootLayout);
        leftIcon = view.findViewById(R.id.leftIcon);
        leftIconLayout = view.findViewById(R.id.leftIconLayout);
        textSwitcherView = view.findViewById(R.id.textSwitcherView);
        editText = view.findViewById(R.id.editText);
        deleteEditContent = view.findViewById(R.id.deleteEditContent);
        centerTitle = view.findViewById(R.id.centerTextView);
        rightIcon = view.findViewById(R.id.rightIcon);
        messagePromptIcon = view.findViewById(R.id.messagePromptIcon);
        rightText = view.findViewById(R.id.rightText);
        textBannerLayout = view.findViewById(R.id.textBannerLayout);
        editLayout = view.findViewById(R.id.editLayout);
        actionBarDividerLine = view.findViewById(R.id.actionBarDividerLine);
        rightSecondIcon = view.findViewById(R.id.rightSecondIcon);
        // Input is capped at 20 characters; longer pasted text is cut by the filter before the
        // watcher sees it.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        textBannerLayout.setOnClickListener(v -> {
            // Both the listener and the switcher are read at tap time, so a listener set after
            // construction still receives taps.
            if (onSearchTextBannerListener != null && textSwitcherView != null) {
                onSearchTextBannerListener.onSearchText(textSwitcherView.getShowContent());
            }
        });
        // Clearing goes through setText, so the watcher below also fires: it hides this button and
        // reports an empty string to the listener.
        deleteEditContent.setOnClickListener(v -> editText.setText(""));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole current text is read from the field; the clear button is shown only
                // while that text is non-empty.
                String content = editText == null ? null : editText.getText().toString();
                if (deleteEditContent != null)
                    deleteEditContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

                // Runs on every change, including programmatic ones from setEditTextContent and
                // the clear button.
                if (onEditTextListener != null)
                    onEditTextListener.onEditContentChange(content);
            }
        });
        // Only the IME search action is forwarded; returning false leaves the action unconsumed,
        // so the framework's default handling for it still runs.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (onEditTextListener != null)
                    onEditTextListener.onClickKeyboardSearch();
            }
            return false;
        });
    }

    /**
     * CLASS retention keeps the annotation out of runtime reflection; it marks the int taken by
     * setStyle and held in maskFlag. Each value is a set of parts that build decodes as described
     * at the masks; for example 0x2 turns on only the left icon.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface ActionBarStyle {
        int ONLY_BACK = 0x2;         //只有返回按钮
        int BACK_TEXT = 0x6;         //返回按钮 搜索按钮
        int BACK_TEXT_TEXT = 0x16;   //返回按钮 搜索按钮 应用文件夹按钮
        int BACK_TEXT_ICON = 0x46;   //返回按钮 搜索按钮 消息按钮
        int BACK_TEXT_ICON_ICON = 0x67; //返回按钮 搜索按钮 消息按钮 设置按钮
        /**
         * 0x11f contains every bit of INPUT_EDIT_MASK 0x107, RIGHT_TEXT_MASK 0x16,
         * CENTER_TEXT_MASK 0x4 and LEFT_ICON_MASK 0x2, so build shows the input, right text,
         * center title and back icon.
         */
        int BACK_SEARCH_TEXT = 0x11f;      //返回按钮 输入框 右文字
        int RIGHT_TWO_ICON = 0x61;   //搜索按钮             消息按钮 设置按钮
        int ICON_SEARCH_ICON = 0x63; //搜索按钮  返回按钮    消息按钮 设置按钮
    }

    /**
     * 设置头部样式，由多种类型组成 弹性强
     *
     * @param flag 使用{@link ActionBarStyle} 中的标志位，与或 这样即可 &0x2 即可判断是否选中
     * @return 该组件
     */
    public XhActionBar setStyle(@ActionBarStyle int flag) {
        // Only stores the mask; no view changes until build() is called, so setStyle has to come
        // before build.
        maskFlag = flag;
        return this;
    }

    /**
     * 刷新背景颜色
     *
     * @param color 传入颜色
     */
    public XhActionBar refreshBackgroundColor(int color) {
        rootLayout.setBackgroundColor(color);
        return this;
    }

    /**
     * 刷新背景图
     *
     * @param resId 资源id
     */
    public XhActionBar refreshBackgroundResource(int resId) {
        rootLayout.setBackgroundResource(resId);
        return this;
    }

    /**
     * 执行构建
     */
    public void build() {
        // With maskFlag 0x67, RIGHT_SECOND_ICON_MASK gives 0x61 & 0x67 = 0x61, so the second icon
        // shows, while RIGHT_TEXT_MASK gives 0x16 & 0x67 = 0x6, so the right text is hidden.
        boolean hasRightIcon = (maskFlag & RIGHT_ICON_MASK) == RIGHT_ICON_MASK;
        boolean hasLeftIcon = (maskFlag & LEFT_ICON_MASK) == LEFT_ICON_MASK;
        boolean hasBannerIcon = (maskFlag & TEXT_BANNER_MASK) == TEXT_BANNER_MASK;
        boolean hasEditText = (maskFlag & INPUT_EDIT_MASK) == INPUT_EDIT_MASK;
        boolean hasCenterText = (maskFlag & CENTER_TEXT_MASK) == CENTER_TEXT_MASK;
        boolean hasRightText = (maskFlag & RIGHT_TEXT_MASK) == RIGHT_TEXT_MASK;
        boolean hasRightSecondIcon = (maskFlag & RIGHT_SECOND_ICON_MASK) == RIGHT_SECOND_ICON_MASK;

        // Every listed part is set on each call, so building again with a new mask replaces the
        // earlier layout; messagePromptIcon and the divider line are left as they are.
        leftIcon.setVisibility(hasLeftIcon ? VISIBLE : GONE);
        textBannerLayout.setVisibility(hasBannerIcon ? VISIBLE : GONE);
        editLayout.setVisibility(hasEditText ? VISIBLE : GONE);
        centerTitle.setVisibility(hasCenterText ? VISIBLE : GONE);
        rightIcon.setVisibility(hasRightIcon ? VISIBLE : GONE);
        rightText.setVisibility(hasRightText ? VISIBLE : GONE);
        rightSecondIcon.setVisibility(hasRightSecondIcon ? VISIBLE : GONE);
    }

    /**
     * 重置透明度
     *
     * @param alpha alpha 0-255 0为透明 255为全不透明
     */

    public XhActionBar setRootAlpha(int alpha) {
        // rootLayout must already have a background drawable, from the layout or one of the
        // refreshBackground methods; the alpha changes that drawable, not the child views.
        rootLayout.getBackground().setAlpha(alpha);
        return this;
    }

    /**
     * 设置右侧文本的大小 单位为SP
     *
     * @param textSize 字体大小
     */
    public XhActionBar setRightTextSize(float textSize) {
        rightText.setTextSize(textSize);
        return this;
    }

    /**
     * 设置右侧文本内容
     *
     * @param text 文本内容
     */
    public XhActionBar setRightText(String text) {
        rightText.setText(text);
        return this;
    }

    /**
     * 设置右侧文本内容
     *
     * @param id 文本id
     */
    public XhActionBar setRightText(int id) {
        // The int overload treats its argument as a string resource id, not as a number to print.
        rightText.setText(id);
        return this;
    }

    /**
     * 设置中间文本的大小
     *
     * @param textSize 字体大小
     */
    public XhActionBar setCenterTextSize(float textSize) {
        // As with setRightTextSize, TextView.setTextSize(float) takes the value in SP.
        centerTitle.setTextSize(textSize);
        return this;
    }

    /**
     * 设置中间文本内容
     *
     * @param text 文本内容
     */
    public XhActionBar setCenterText(String text) {
        centerTitle.setText(text);
        return this;
    }

    /**
     * 设置中间文本内容
     *
     * @param id 文本id
     */
    public XhActionBar setCenterText(int id) {
        centerTitle.setText(id);
        return this;
    }

    /**
     * 右侧文字的颜色
     *
     * @param textColor 文字颜色
     */
    public XhActionBar setRightTextColor(int textColor) {
        rightText.setTextColor(textColor);
        return this;
    }

    /**
     * 中间文字的颜色
     *
     * @param textColor 文字颜色
     */
    public XhActionBar setCenterTextColor(int textColor) {
        centerTitle.setTextColor(textColor);
        return this;
    }

    /**
     * 显示消息推送图标
     *
     * @param isShow true 显示 false不显示
     */
    public void showPromptMessage(boolean isShow) {
        // Not covered by any mask, so build never changes this icon; callers toggle it here.
        messagePromptIcon.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 设置搜索区域左侧 logo icon
     *
     * @param resId 资源id
     */
    public XhActionBar setLeftIcon(int resId) {
        // Sets the image of leftIcon, the icon that LEFT_ICON_MASK shows or hides.
        leftIcon.setImageResource(resId);
        return this;
    }

    /**
     * 隐藏右边icon
     */
    public void hidRightIcon() {
        // The next build() shows the icon again if maskFlag still contains RIGHT_ICON_MASK.
        rightIcon.setVisibility(View.GONE);
    }

    /**
     * 设置右侧按钮icon资源
     *
     * @param resId 资源id
     */
    public XhActionBar setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
        return this;
    }

    /**
     * 设置右侧第二个按钮icon资源
     *
     * @param resId 资源id
     */
    public XhActionBar setRightSecondIcon(int resId) {
        rightSecondIcon.setImageResource(resId);
        return this;
    }

    /**
     * 设置切换组件的监听器
     *
     * @param listener 监听目标
     */
    public XhActionBar addSwitcherViewListener(TextSwitcherView.OnTextSwitcherViewListener listener) {
        textSwitcherView.setOnTextSwitcherViewListener(listener);
        return this;
    }

    /**
     * 开启 切换器
     *
     * @param content 切换内容
     */
    public void startSwitcherView(@NonNull String[] content) {
        textSwitcherView.start(content);
    }

    /**
     * 停止切换器
     */
    public void stopSwitcherView() {
        textSwitcherView.stop();
    }

    /**
     * 获取搜索框内容
     *
     * @return 内容 如果为空字符串显示 hint 如果仍为空使用""
     */
    public String getEditTextContent() {
        // Falls back to the hint when the text is blank. Example: text "  " with hint " hot "
        // returns "hot"; text " abc " is returned untrimmed; blank text with no hint returns "".
        String content = editText.getText().toString();
        return TextUtils.isEmpty(content.trim()) ? !TextUtils.isEmpty(editText.getHint()) ? editText.getHint().toString().trim() : "" : content;
    }

    /**
     * 设置搜索框内容
     *
     * @param content 内容
     */
    public void setEditTextContent(String content) {
        // Fires the text watcher, so OnEditTextListener receives this content as a change.
        editText.setText(content);
    }

    /**
     * 设置搜索框hint
     *
     * @param hint hint
     */
    public void setEditTextHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * 是否显示分割线
     *
     * @param show true 显示 false 隐藏
     */
    public XhActionBar showDividerLine(boolean show) {
        actionBarDividerLine.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 添加输入监听
     *
     * @param onEditTextListener 每当输入框内容改变则会进入回调
     * @return actionBar自身
     */
    public XhActionBar addOnEditTextChangeListener(OnEditTextListener onEditTextListener) {
        // Holds a single listener; a later call replaces it, and null stops both callbacks.
        this.onEditTextListener = onEditTextListener;
        return this;
    }

    /**
     * 为指定类型组件添加点击监听器
     *
     * @param type     支持的类型有  {@code RIGHT_ICON_MASK} {@code RIGHT_TEXT_MASK} {@code CENTER_TEXT_MASK} {@code RIGHT_SECOND_ICON_MASK} {@code LEFT_ICON_MASK}
     *                 {@code INPUT_EDIT_MASK}
     * @param listener 点击监听器
     * @return 自身
     */
    public XhActionBar addClickListener(int type, OnClickListener listener) {
        // type is matched exactly against single masks, so a combined style value or another
        // constant such as TEXT_BANNER_MASK leaves target null and nothing is registered; banner
        // taps go through setOnSearchTextBannerListener.
        View target = null;
        switch (type) {
            case RIGHT_ICON_MASK:
                target = rightIcon;
                break;
            case LEFT_ICON_MASK:
                // The left mask targets the layout around the icon, not leftIcon itself.
                target = leftIconLayout;
                break;
            case RIGHT_TEXT_MASK:
                target = rightText;
                break;
            case RIGHT_SECOND_ICON_MASK:
                target = rightSecondIcon;
                break;
            case CENTER_TEXT_MASK:
                target = centerTitle;
                break;
            case INPUT_EDIT_MASK:
                target = editText;
                break;
        }
        if (target != null)
            target.setOnClickListener(listener);
        return this;
    }

    public XhActionBar setOnSearchTextBannerListener(OnSearchTextBannerListener onSearchTextBannerListener) {
        this.onSearchTextBannerListener = onSearchTextBannerListener;
        return this;
    }

    /**
     * 设置文字滚动按钮背景
     *
     * @param hint 背景资源id
     */
    public XhActionBar setTextBannerLayoutBg(int hint) {
        // The argument is used as a background resource id for the banner area.
        textBannerLayout.setBackgroundResource(hint);
        return this;
    }

    /**
     * Holds the same numbers as ActionBarStyle as plain interface constants.
     */
    public interface Type {
        int BACK_TEXT = 0x6;         //返回按钮 搜索按钮
        int BACK_TEXT_TEXT = 0x16;   //返回按钮 搜索按钮 应用文件夹按钮
        int BACK_TEXT_ICON = 0x46;   //返回按钮 搜索按钮 消息按钮
        int BACK_TEXT_ICON_ICON = 0x67; //返回按钮 搜索按钮     消息按钮 设置按钮
        int ONLY_BACK = 0x2;         //只有返回按钮
        int BACK_SEARCH_TEXT = 0x11f;      //返回按钮 输入框 右文字
        int RIGHT_TWO_ICON = 0x61;   //搜索按钮             消息按钮 设置按钮
        int ICON_SEARCH_ICON = 0x63; //返回按钮 搜索按钮     消息按钮 设置按钮
    }

    /**
     * onEditContentChange gets the full text after every change, including clears;
     * onClickKeyboardSearch fires only on the IME search action.
     */
    public interface OnEditTextListener {

        void onEditContentChange(String content);

        void onClickKeyboardSearch();
    }

    /**
     * Receives whatever text the switcher shows when the banner is tapped.
     */
    public interface OnSearchTextBannerListener {
        void onSearchText(String content);
    }
}

/*
 * Shows a two-button confirmation dialog whose title, message and button labels are rendered from
 * HTML strings. The caller must call setDialogData before show or showDialog, because the dataSet
 * flag gates everything. afterViewBind inflates the button stub, styles both buttons and fills in
 * the texts. If the dialog is recreated without data, afterViewBind does nothing and onResume
 * dismisses it. A lazily built id-to-view cache serves findCachedView and is emptied in
 * onDestroyView.
 */
package com.ixlavel.trust.home.tab.view

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.TextView
import com.ixlavel.trust.home.R
import com.syvilor.common.ui.widget.ShapeButton
import com.syvilor.common.util.html.HtmlText
import com.zallara.ff.base.page.BizDialogFragment
import com.zallara.ff.base.page.BizViewModel

/**
 * The dialog uses the base BizViewModel and does not observe it.
 */
class MineCallDialog : BizDialogFragment<BizViewModel>() {

    // 标题(可空)
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var rightButton: ShapeButton? = null
    private var leftButton: ShapeButton? = null

    /**
     * A null title skips the whole title block, so the title view keeps its layout visibility; an
     * empty string still goes through it.
     */
    private var title: String? = ""
    private var content: String? = ""
    private var leftText: String? = ""
    private var rightText: String? = ""
    private var rightClickListener: View.OnClickListener? = null
    /**
     * Only setDialogData sets this to true, so an instance restored by the framework stays false.
     */
    private var dataSet = false

    // 标题单行时居中,多行时取消居中
    class GravityPreDrawListener(private val textView: TextView) :
        ViewTreeObserver.OnPreDrawListener {
        /**
         * By pre-draw time layout has run, so lineCount is known for the text just set.
         */
        override fun onPreDraw(): Boolean {
            // The listener removes itself first so it runs once per text assignment rather than on
            // every frame.
            textView.viewTreeObserver.removeOnPreDrawListener(this)
            if (textView.lineCount == 1) {
                textView.gravity = Gravity.CENTER
            } else {
                textView.gravity = Gravity.NO_GRAVITY
            }
            // Returning false cancels this frame so it is redrawn with the new gravity.
            return false
        }
    }


    override val layoutId: Int
        get() = R.layout.dialog_mine

    override fun bindView(rootView: View?) {
        if (rootView != null) {
            titleView = rootView.findViewById(R.id.dialog_title)
            contentView = rootView.findViewById(R.id.tv_content)
        }
    }

    override fun onResume() {
        super.onResume()
        // dismiss acts only once the dialog is resumed.
        if (!dataSet) {
            dismiss()
        }
    }

    override fun afterViewBind(view: View?, saveInstanceState: Bundle?) {
        // A dialog recreated by the system has no data; it is closed in onResume.
        if (!dataSet) {
            return
        }
        val mContext = context
        if (mContext != null) {
            // 按钮布局
            view?.let {
                val viewStub = it.findViewById<ViewStub>(R.id.twoBtnViewStub)
                // Inflating the stub adds the two buttons and the line to the hierarchy, so the
                // lookups below can find them.
                viewStub.inflate()
                rightButton = it.findViewById(R.id.dialog_btn_right)
                leftButton = it.findViewById(R.id.dialog_btn_left)
            }

            val viewLine = view?.findViewById<View>(R.id.view_dialog_common_two_btn_line)
            viewLine?.setBackgroundColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.color_04
                )
            )
            leftButton?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.size_font_16)
            )
            leftButton?.setTextColor(ContextCompat.getColor(mContext, R.color.color_03))
            rightButton?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.size_font_16)
            )
            rightButton?.setTextColor(ContextCompat.getColor(mContext, R.color.color_07))
            // The left button always just closes the dialog.
            leftButton?.setOnClickListener { dismiss() }
            leftButton?.setText(HtmlText.toSpanned(leftText))
            rightButton?.setText(HtmlText.toSpanned(rightText))
            // With no listener, the right button has no click action set here and does not dismiss
            // the dialog.
            if (rightClickListener != null) {
                rightButton?.setOnClickListener(rightClickListener)
            }
            // 标题
            if (title != null) {
                // The let returns Unit when titleView exists and null otherwise, so listenerAdded
                // tells whether the title was set up.
                val listenerAdded = titleView?.let { titleView ->
                    titleView.visibility = View.VISIBLE
                    titleView.text = HtmlText.toSpanned(title)
                    val vto = titleView.getViewTreeObserver()
                    vto?.addOnPreDrawListener(GravityPreDrawListener(titleView))
                }

                if (listenerAdded != null) {
                    titleView?.visibility = View.VISIBLE
                }
            }

            // 消息
            contentView?.text = HtmlText.toSpanned(content)
        }
    }

    /**
     * Each parameter defaults to an empty string or null, and every call overwrites all five
     * fields.
     */
    fun setDialogData(
        title: String? = "",
        content: String? = "",
        leftText: String? = "",
        rightText: String? = "",
        rightClickListener: View.OnClickListener? = null
    ) {
        this.title = title
        this.content = content
        this.leftText = leftText
        this.rightText = rightText
        this.rightClickListener = rightClickListener
        this.dataSet = true
    }

    fun showDialog(activity: FragmentActivity?) {
        show(activity)
    }

    override fun show(activity: FragmentActivity?) {
        // The isAdded check stops the same instance from being added twice, and a finishing
        // activity gets no dialog.
        if (activity != null && !activity!!.isFinishing && !isAdded) {
            val ft = activity!!.supportFragmentManager.beginTransaction()
            ft.add(this, javaClass.simpleName)
            // Allowing state loss lets the add be committed even after the activity has saved its
            // state.
            ft.commitAllowingStateLoss()
        }
    }

    override fun onViewModelObserver() {}

    /**
     * A miss stores null, which reads as absent, so it is looked up again next time; before the
     * view exists, it returns null without caching.
     */
    fun findCachedView(id: Int): View? {
        var views = viewCache
        if (views == null) {
            views = HashMap()
            viewCache = views
        }
        var view = views[id]
        if (view == null && getView() != null) {
            view = getView()?.findViewById(id)
            views[id] = view
        }
        return view
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Clearing the cache here keeps it from holding views from a destroyed hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}

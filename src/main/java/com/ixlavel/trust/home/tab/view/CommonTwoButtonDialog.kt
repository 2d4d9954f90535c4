/*
 * A dialog fragment with a title, a content text and two buttons. setDialogContent stores the
 * texts and the right-button listener before showing, and afterViewBind applies them to the views.
 * The left button always dismisses, while the right button gets only the supplied listener.
 * showFor adds the fragment through a transaction guarded by showPending, which onDestroyView
 * resets so the same instance can be shown again. bindView finds the title and content views,
 * afterViewBind inflates the button stub and finds the two buttons, and a per-id view cache serves
 * lookups under the fragment's root.
 */
package com.ixlavel.trust.home.tab.view

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ixlavel.trust.home.R
import com.syvilor.common.ui.widget.ShapeButton
import com.syvilor.common.util.html.HtmlText
import com.zallara.ff.base.page.BizDialogFragment
import com.zallara.ff.base.page.BizViewModel

/**
 * 通用dialog
 */

class CommonTwoButtonDialog : BizDialogFragment<BizViewModel>() {
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var rightButton: ShapeButton? = null
    private var leftButton: ShapeButton? = null
    /**
     * Kept by setDialogContent until afterViewBind reads them, so values set after the view is
     * bound are not shown.
     */
    private var titleText: String? = null
    private var contentText: String? = null
    private var leftButtonText: String? = null
    private var rightButtonText: String? = null
    private var rightClickListener: View.OnClickListener? = null
    /**
     * True from the moment showFor commits the add until onDestroyView, so a second add is blocked
     * while the commit is still pending and isAdded is still false.
     */
    private var showPending = false

    override fun onViewModelObserver() {}
    override fun bindView(rootView: View) {
        rootView?.let {
            titleView = it.findViewById(R.id.dialog_title)
            contentView = it.findViewById(R.id.tv_content)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.dialog_mine
    }
    /**
     * The defaults are empty strings rather than null, so an omitted title still makes the title
     * view visible, because afterViewBind skips the title only when it is null.
     */
    fun setDialogContent(
        titleText: String? = "",
        contentText: String? = "",
        leftButtonText: String? = "",
        rightButtonText: String? = "",
        rightClickListener: View.OnClickListener? = null
    ) {
        this.titleText = titleText
        this.contentText = contentText
        this.leftButtonText = leftButtonText
        this.rightButtonText = rightButtonText
        this.rightClickListener = rightClickListener
    }

    fun show(activity: FragmentActivity?) {
        showFor(activity)
    }

    override fun showFor(activity: FragmentActivity?) {
        activity?.let {
            // Skips a finishing activity or a dialog that is already added or waiting to be added,
            // so repeated show calls never add it twice.
            if (!it.isFinishing && !isAdded && !showPending) {
                showPending = true
                val fragmentTransaction = it.supportFragmentManager.beginTransaction()
                // Tagged with the class simple name, CommonTwoButtonDialog.
                fragmentTransaction.add(this, this::class.java.simpleName)
                fragmentTransaction.commit()
            }
        }
    }

    private fun onLeftButtonClick(view: View) {
        dismiss()
    }

    override fun afterViewBind(rootView: View, saveInstanceState: Bundle?) {
        // Returns before touching any views when there is no context, and the later context!!
        // calls rely on this check.
        context?:return
        rootView?.let {
            // The buttons live inside a ViewStub, so they exist only after inflate, and the
            // lookups for them must follow it.
            it.findViewById<ViewStub>(R.id.twoBtnViewStub)?.inflate()
            rightButton = it.findViewById(R.id.dialog_btn_right)
            leftButton = it.findViewById(R.id.dialog_btn_left)
        }
        rootView?.findViewById<View>(R.id.view_dialog_common_two_btn_line)?.setBackgroundColor(
            ContextCompat.getColor(context!!, R.color.color_04))
        // The size is given in pixels because getDimension already converts the dimension resource
        // to pixels.
        leftButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.size_font_16))
        leftButton?.setTextColor(ContextCompat.getColor(context!!, R.color.color_03))
        rightButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.size_font_16))
        rightButton?.setTextColor(ContextCompat.getColor(context!!, R.color.color_07))
        leftButton?.setOnClickListener { onLeftButtonClick(it) }
        leftButton?.text = HtmlText.toSpanned(leftButtonText)
        rightButton?.text = HtmlText.toSpanned(rightButtonText)
        // Without a listener, this class sets no click handler on the right button.
        rightClickListener?.let {
            rightButton?.setOnClickListener(rightClickListener)
        }
        titleText?.let { title ->
            titleView?.let { textView ->
                textView.visibility = View.VISIBLE
                textView.text = HtmlText.toSpanned(title)
                // 单行标题居中，多行标题默认对齐
                textView.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        textView.viewTreeObserver.removeOnPreDrawListener(this)
                        if (textView.lineCount == 1) {
                            textView.gravity = Gravity.CENTER
                        } else {
                            textView.gravity = Gravity.NO_GRAVITY
                        }
                        // Returning false cancels this draw pass, so the view redraws with the new
                        // gravity.
                        return false
                    }
                })
            }?.let {
                titleView?.visibility = View.VISIBLE
            }
        }
        contentView?.text = HtmlText.toSpanned(contentText)

    }

    /**
     * Caches views by resource id, storing only views that were found, so a missing id is looked
     * up again on each call.
     */
    private val viewCache = mutableMapOf<Int, View>()
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Searches the fragment's current root view, so once that view is gone and the cache is
     * cleared, it returns null.
     */
    fun getCachedView(resId: Int): View? {
        return viewCache[resId] ?: view?.findViewById<View>(resId)?.also {
            viewCache[resId] = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops references to the destroyed view hierarchy, so a later getCachedView cannot return
        // views from the old hierarchy.
        clearViewCache()
        // Resets the flag so the same instance can pass the showFor guard again once its view is
        // gone.
        showPending = false
    }

}

/*
 * View model whose reload and observe hooks do nothing.
 */
package com.ixlavel.trust.mine.bank

import com.zallara.ff.base.page.BizViewModel

class EmptyViewModel : BizViewModel() {
    override fun reloadData() {

    }

    override fun observe() {
    }
}

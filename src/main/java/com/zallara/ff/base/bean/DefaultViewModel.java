/*
 * Adds no members to BaseViewModel, so it behaves exactly like its parent.
 */
package com.zallara.ff.base.bean;

import com.zallara.ff.base.web.biz.viewmodel.BaseViewModel;

public class DefaultViewModel extends BaseViewModel {
}

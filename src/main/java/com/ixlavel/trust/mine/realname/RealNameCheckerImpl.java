/*
 * Checks whether a logged-in user should be shown a real-name-invalid prompt and, if so, queues a
 * dialog that offers to redo ID card verification. checkRealName gets the UserSession from the
 * ServiceLocator and returns at once for a logged-out user. Otherwise showInvalidDialog asks
 * RealNameApi for the pop-up info. The dialog is not shown directly. It is wrapped in a DialogTask
 * and enqueued on the shared DialogManager, which later calls the factory to build it. Dismissing
 * the dialog releases that task on the manager.
 */
package com.ixlavel.trust.mine.realname;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.base.view.dialog.Dialogs;
import com.ixlavel.trust.mine.realname.api.RealNameApi;
import com.ixlavel.trust.mine.realname.model.InvalidPopInfo;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.base.page.Dismissible;
import com.renvonia.common.base.page.impl.PageDialogFragment;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.dialog.DialogManager;
import com.zallara.ff.base.dialog.DialogTask;
import com.zallara.ff.base.dialog.Priority;
import com.zallara.ff.base.net.NoViewBizCallback;
import com.zallara.ff.base.page.dialog.MessageDialog;
import com.zallara.ff.base.router.RouteUrls;
import com.zallara.ff.base.router.RouterNavigator;

public class RealNameCheckerImpl implements RealNameChecker {

  /**
   * One RealNameApi instance per checker, reused for every check.
   */
  private RealNameApi realNameApi = new RealNameApi();

  private void showInvalidDialog(final FragmentActivity activity) {
    realNameApi.getRealInfoInvalidPop(new NoViewBizCallback<InvalidPopInfo>() {

      @Override
      protected void handleData(@Nullable final InvalidPopInfo info) {
        // A null response, a false show flag, or an empty tip or type skips the dialog entirely,
        // so nothing is enqueued.
        if (info != null && info.show && StringUtils.isNotEmpty(info.tip)
            && StringUtils.isNotEmpty(info.type)) {
          DialogTask dialogTask = DialogTask.create(Priority.DEFAULT, new DialogTask.DialogFactory() {
            @Override
            public Dismissible build(DialogTask task) {
              final PageDialogFragment fragment = Dialogs.showTitledMessageDialog(activity, "温馨提示",
                  info.tip, new MessageDialog.CancelButton(),
                  new MessageDialog.DefaultDialogButton("去更换") {
                    @Override
                    public boolean onClick(Dismissible dismissible) {
                      // Opens the ID card verify route with showStep false and the server-supplied
                      // type, so the target page knows which kind of change is needed.
                      RouterNavigator.navigateInContext(activity,
                          RouteUrls.forPath("account/idCardVerify")
                              .putBoolean("showStep", false)
                              .putString("type", info.type)
                              .toString());
                      // Returning the default button's result keeps its normal click handling
                      // after navigation.
                      return super.onClick(dismissible);
                    }
                  });
              // Without this listener the task would never be released on the DialogManager after
              // the user closes the dialog.
              fragment.setDismissListener(new PageDialogFragment.DismissListener() {
                @Override
                public void onDismiss() {
                  DialogManager.getInstance().release(task);
                }
              });
              return fragment;
            }
          });
          DialogManager.getInstance().enqueue(dialogTask);
        }
      }
    });
  }

  @Override
  public void checkRealName(FragmentActivity activity) {
    UserSession userSession = ServiceLocator.get(UserSession.class);
    if (!userSession.isLoggedIn()) {
      return;
    }
    showInvalidDialog(activity);
  }
}

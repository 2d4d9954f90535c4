/*
 * Contract for running a real-name check against a hosting FragmentActivity.
 */
package com.ixlavel.trust.mine.realname;

import androidx.fragment.app.FragmentActivity;

public interface RealNameChecker {
  void checkRealName(FragmentActivity activity);
}

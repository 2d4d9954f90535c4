/*
 * When the autoinject framework runs the "register_mis" target, this registers RealNameCheckerImpl
 * with the ServiceLocator as the implementation class for RealNameChecker.
 */
package com.ixlavel.trust.mine.realname.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.mine.realname.RealNameChecker;
import com.ixlavel.trust.mine.realname.RealNameCheckerImpl;
import com.renvonia.common.mis.ServiceLocator;

@AutoBowArrow(target = "register_mis")
public class MisAutoBowArrow implements IAutoBowArrow {

  @Override
  public void shoot() {
    ServiceLocator.register(RealNameChecker.class, RealNameCheckerImpl.class);
  }
}

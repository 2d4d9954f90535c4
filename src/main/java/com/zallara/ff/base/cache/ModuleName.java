/*
 * Key prefixes that ModuleCache puts before keys, one per module.
 */
package com.zallara.ff.base.cache;

public enum ModuleName {
  WEB("#web_cache#");

  private String prefix;

  ModuleName(String prefix) {
    this.prefix = prefix;
  }

  public String getModuleName() {
    return prefix;
  }
}

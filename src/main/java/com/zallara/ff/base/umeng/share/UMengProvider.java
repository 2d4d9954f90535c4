/*
 * An empty FileProvider subclass; all of its behaviour comes from androidx FileProvider.
 */
package com.zallara.ff.base.umeng.share;

import androidx.core.content.FileProvider;

public class UMengProvider extends FileProvider {

}

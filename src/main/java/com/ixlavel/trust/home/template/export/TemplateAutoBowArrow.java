/*
 * Registers the home module's template setup: when shoot() runs, it hands the shared service
 * locator a TemplateConfig whose three factory hooks build a TemplateFooter, a TemplateHeader and
 * a TemplateRegistry data source. The annotation ties this class to the target named
 * init_ff_center.
 */
package com.ixlavel.trust.home.template.export;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.home.template.TemplateRegistry;
import com.ixlavel.trust.home.template.footer.TemplateFooter;
import com.ixlavel.trust.home.template.header.TemplateHeader;
import com.syvilor.common.template.DataSource;
import com.zallara.ff.base.config.ServiceLocator;
import com.zallara.ff.base.template.FooterViewFactory;
import com.zallara.ff.base.template.HeaderViewFactory;
import com.zallara.ff.base.template.config.TemplateConfig;

@AutoBowArrow(target = "init_ff_center")
public class TemplateAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        // Each hook builds a fresh object on every call. The header and footer views receive the
        // given Context, while the data source takes none.
        ServiceLocator.getInstance().getServices().setTemplateConfig(new TemplateConfig() {
            @NonNull
            @Override
            protected FooterViewFactory createFooterFactory(Context context) {
                return new TemplateFooter(context);
            }

            @NonNull
            @Override
            protected HeaderViewFactory createHeaderFactory(Context context) {
                return new TemplateHeader(context);
            }

            @Override
            protected DataSource createTemplateFactory() {
                return new TemplateRegistry();
            }
        });
    }

}

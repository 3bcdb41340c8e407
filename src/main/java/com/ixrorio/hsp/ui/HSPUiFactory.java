package com.ixrorio.hsp.ui;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.ui.view.TermsOfUseView;

/**
 * Maps UI names to uris, and uris to the views that show them.
 */
public class HSPUiFactory {
    public static final String TERMS_OF_USE = "termsOfUse";

    /** A page name that the service settings give an address for becomes that web address. */
    public static HSPUiUri getUiUri(String name) {
        String address = HSPCore.getInstance().getServiceProperties().getProperty(name);
        return new HSPUiUri(address != null ? address : name);
    }

    /** The view for uri, or null when no view has its name. */
    public static ContentViewContainer getView(HSPUiUri uri) {
        if (TERMS_OF_USE.equals(uri.getName())) {
            return new TermsOfUseView(uri);
        }
        return null;
    }
}
